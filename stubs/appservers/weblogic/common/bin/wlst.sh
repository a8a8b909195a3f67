#!/bin/sh
# Stand-in for WebLogic 10.3 common/bin/wlst.sh. Runs a WLST script (the file argument, else
# standard input) line by line. Knows connect('user','password','t3://host:port'), disconnect()
# and exit(); any other command fails. connect succeeds only for a domain listed in
# common/nodemanager/nodemanager.domains whose admin server (config/config.xml) listens at that
# host and port and whose servers/<admin>/security/boot.properties holds that user and password.
home=$(cd "$(dirname "$0")/../.." && pwd)
connected=

fail() { echo "WLSTException: $*" >&2; exit 1; }

value() { # the XML element $1 in the text on standard input
  sed -n "s:.*<$1>\(.*\)</$1>.*:\1:p" | head -1
}

connect() { # user password url
  case "$3" in *://*:*) ;; *) fail "connect: bad url '$3'" ;; esac
  hostport=${3#*://}; host=${hostport%:*}; port=${hostport##*:}
  while IFS='=' read -r name dir; do
    case "$name" in ''|'#'*) continue ;; esac
    case "$dir" in /*) ;; *) dir="$home/$dir" ;; esac
    [ -f "$dir/config/config.xml" ] || continue
    admin=$(value admin-server-name < "$dir/config/config.xml")
    server=$(awk -v n="<name>$admin</name>" '/<server>/ {b = ""; s = 1} s {b = b $0 "\n"}
      /<\/server>/ {if (s && index(b, n)) printf "%s", b; s = 0}' "$dir/config/config.xml")
    lport=$(echo "$server" | value listen-port); laddr=$(echo "$server" | value listen-address)
    [ "$port" = "${lport:-7001}" ] || continue
    [ -z "$laddr" ] || [ "$host" = "$laddr" ] || continue
    boot="$dir/servers/$admin/security/boot.properties"
    if [ "$1" = "$(sed -n 's/^username=//p' "$boot")" ] && [ "$2" = "$(sed -n 's/^password=//p' "$boot")" ]; then
      connected=1
      echo "Connected to weblogic server \"$admin\" that belongs to domain \"$name\"."
      return
    fi
    fail "connect: user '$1' cannot log in to $3"
  done < "$home/common/nodemanager/nodemanager.domains"
  fail "connect: no admin server listens at $3"
}

[ $# -gt 0 ] && exec < "$1"
while IFS= read -r line || [ -n "$line" ]; do
  line=$(echo "$line" | sed 's/^[[:space:]]*//; s/[[:space:]]*$//')
  case "$line" in
    ''|'#'*) ;;
    connect\(*\))
      args=${line#connect(}; args=${args%)}
      arg() { echo "$args" | cut -d, -f"$1" | sed "s/^ *['\"]//; s/['\"] *\$//"; }
      connect "$(arg 1)" "$(arg 2)" "$(arg 3)" ;;
    'disconnect()') [ -n "$connected" ] || fail "disconnect: not connected"; connected= ;;
    'exit()') exit 0 ;;
    *) fail "the stand-in does not know: $line" ;;
  esac
done
