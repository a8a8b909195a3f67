#!/bin/sh
# Stand-in for WebLogic 10.3 common/bin/wlst.sh. Runs a WLST script (the file argument, else
# standard input) line by line. It knows only these commands (strings in quotes, key= dropped);
# any other fails:
#   connect('user','password','t3://host:port'), disconnect(), exit(): connect succeeds only for a
#     domain listed in common/nodemanager/nodemanager.domains whose admin server (config/config.xml)
#     listens at that host and port and whose servers/<admin>/security/boot.properties holds that
#     user and password.
#   readDomain('dir') ... updateDomain() ... closeDomain(): edits a domain's files offline;
#   startEdit() ... activate(): edits the connected domain. Changes are kept only by
#     updateDomain() or activate().
#   createServer('name', port, sslPort): a managed server (an existing one gets the new ports);
#   deploy('app', 'file', targets='server'): an application deployed on servers of the domain;
#   createJDBCSystemResource('name', 'jndiName', 'driver', 'url', 'user', 'password', 'server'): a
#     data source (config/jdbc/<name>-jdbc.xml) on a server of the domain;
#   listApplications(): the connected domain's applications, one a line.
home=$(cd "$(dirname "$0")/../.." && pwd)
connected= domain= mode= edit= us=$(printf '\037')
trap 'rm -rf "$edit"' EXIT

fail() { echo "WLSTException: $*" >&2; exit 1; }

value() { # the XML element $1 in the text on standard input
  sed -n "s:.*<$1>\(.*\)</$1>.*:\1:p" | head -1
}

element() { # the <$1> element named $2 in the file $3
  awk -v e="$1" -v n="<name>$2</name>" '$0 ~ "<" e ">" {b = ""; s = 1} s {b = b $0 "\n"}
    $0 ~ "</" e ">" {if (s && index(b, n)) printf "%s", b; s = 0}' "$3"
}

drop() { # removes the <$1> element named $2 from the edited config.xml
  awk -v e="$1" -v n="<name>$2</name>" '$0 ~ "<" e ">" {b = ""; s = 1}
    s {b = b $0 "\n"; if ($0 ~ "</" e ">") {if (!index(b, n)) printf "%s", b; s = 0}; next} {print}' \
    "$edit/config.xml" > "$edit/x" && mv "$edit/x" "$edit/config.xml"
}

add() { # puts the text on standard input before </domain> in the edited config.xml
  cat > "$edit/add"
  awk -v f="$edit/add" '/<\/domain>/ {while ((getline l < f) > 0) print l} {print}' \
    "$edit/config.xml" > "$edit/x" && mv "$edit/x" "$edit/config.xml"
}

esc() { printf '%s' "$1" | sed 's/&/\&amp;/g; s/</\&lt;/g; s/>/\&gt;/g'; }

name() { echo "$2" | grep -Eq '^[A-Za-z0-9_.-]+$' || fail "$1: bad name '$2'"; }

port() {
  case "$2" in ''|*[!0-9]*) fail "$1: bad port '$2'" ;; esac
  [ "$2" -ge 1 ] && [ "$2" -le 65535 ] || fail "$1: bad port '$2'"
}

session() { # the command $1 needs an edit session
  [ -n "$edit" ] || fail "$1: no edit session (readDomain or startEdit first)"
}

targets() { # $1: the servers (comma separated) $2 names, joined to those of the <$3> element $4
  [ -n "$2" ] || fail "$1: no target server"
  for t in $(echo "$2" | tr , ' '); do
    name "$1" "$t"; [ -n "$(element server "$t" "$edit/config.xml")" ] || fail "$1: no server $t in the domain"
  done
  { element "$3" "$4" "$edit/config.xml" | value target; echo "$2"; } | tr , '\n' | awk 'NF && !s[$0]++' |
    paste -sd, -
}

begin() { # opens an edit session on $domain
  edit=$(mktemp -d) || fail "no temporary folder"
  cp "$domain/config/config.xml" "$edit/config.xml" && mkdir "$edit/jdbc" || fail "cannot read $domain"
}

commit() {
  cp "$edit/config.xml" "$domain/config/config.xml" && cp -R "$edit/jdbc" "$domain/config/" ||
    fail "cannot write $domain"
}

args() { # the arguments of a call, each followed by the unit separator
  printf '%s\n' "$1" | awk '{
    v = ""; q = ""; any = 0; commas = 0
    for (i = 1; i <= length($0); i++) {
      c = substr($0, i, 1)
      if (q != "") { if (c == q) q = ""; else v = v c; continue }
      if (c == "\047" || c == "\"") { q = c; any = 1 }
      else if (c == ",") { printf "%s\037", v; v = ""; any = 0; commas++ }
      else if (c == "=") { v = "" }
      else if (c != " ") { v = v c; any = 1 }
    }
    if (any || commas) printf "%s\037", v
  }'
}

connect() { # user password url
  case "$3" in *://*:*) ;; *) fail "connect: bad url '$3'" ;; esac
  hostport=${3#*://}; host=${hostport%:*}; port=${hostport##*:}
  while IFS='=' read -r name dir; do
    case "$name" in ''|'#'*) continue ;; esac
    case "$dir" in /*) ;; *) dir="$home/$dir" ;; esac
    [ -f "$dir/config/config.xml" ] || continue
    admin=$(value admin-server-name < "$dir/config/config.xml")
    server=$(element server "$admin" "$dir/config/config.xml")
    lport=$(echo "$server" | value listen-port); laddr=$(echo "$server" | value listen-address)
    [ "$port" = "${lport:-7001}" ] || continue
    [ -z "$laddr" ] || [ "$host" = "$laddr" ] || continue
    boot="$dir/servers/$admin/security/boot.properties"
    if [ "$1" = "$(sed -n 's/^username=//p' "$boot")" ] && [ "$2" = "$(sed -n 's/^password=//p' "$boot")" ]; then
      connected=1 domain=$dir mode=online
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
    ''|'#'*) continue ;;
    [A-Za-z]*\(*\)) ;;
    *) fail "the stand-in does not know: $line" ;;
  esac
  cmd=${line%%(*}; a=${line#*(}; a=${a%)}
  set -f; IFS=$us; set -- $(args "$a"); unset IFS; set +f
  case "$cmd" in
    connect) connect "$1" "$2" "$3" ;;
    disconnect) [ -n "$connected" ] || fail "disconnect: not connected"
      rm -rf "$edit"; connected= domain= mode= edit= ;;
    exit) exit 0 ;;
    readDomain) [ -z "$domain" ] || fail "readDomain: a domain is already open"
      [ -f "$1/config/config.xml" ] || fail "readDomain: no domain at '$1'"
      domain=$(cd "$1" && pwd) mode=offline; begin
      echo "Domain $domain read." ;;
    updateDomain) [ "$mode" = offline ] || fail "updateDomain: no domain read"
      commit; echo "Domain $domain updated." ;;
    closeDomain) [ "$mode" = offline ] || fail "closeDomain: no domain read"
      rm -rf "$edit"; domain= mode= edit= ;;
    startEdit) [ -n "$connected" ] || fail "startEdit: not connected"
      [ -z "$edit" ] || fail "startEdit: an edit session is open"; begin ;;
    activate) [ "$mode" = online ] && [ -n "$edit" ] || fail "activate: no edit session"
      commit; rm -rf "$edit"; edit=
      echo "Activation completed." ;;
    createServer) session "$cmd"; name "$cmd" "$1"; port "$cmd" "$2"; port "$cmd" "$3"
      [ "$2" != "$3" ] || fail "createServer: the SSL port must differ from $2"
      [ "$1" != "$(value admin-server-name < "$edit/config.xml")" ] || fail "createServer: $1 is the admin server"
      [ -n "$(element server "$1" "$edit/config.xml")" ] && what="Ports of server $1 set" || what="Server $1 created"
      drop server "$1"
      add <<EOF
  <server>
    <name>$1</name>
    <listen-port>$2</listen-port>
    <ssl>
      <enabled>true</enabled>
      <listen-port>$3</listen-port>
    </ssl>
  </server>
EOF
      echo "$what (listen port $2, SSL port $3)." ;;
    deploy) session "$cmd"; name "$cmd" "$1"
      [ -f "$2" ] || fail "deploy: no file '$2'"
      on=$(targets "$cmd" "$3" app-deployment "$1") || exit 1
      drop app-deployment "$1"
      add <<EOF
  <app-deployment>
    <name>$1</name>
    <target>$on</target>
    <module-type>ear</module-type>
    <source-path>$(esc "$2")</source-path>
  </app-deployment>
EOF
      echo "Application $1 deployed on $on." ;;
    createJDBCSystemResource) session "$cmd"; name "$cmd" "$1"
      [ -n "$2" ] && [ -n "$3" ] || fail "$cmd: a JNDI name and a driver are needed"
      case "$4" in jdbc:?*) ;; *) fail "$cmd: bad url '$4'" ;; esac
      on=$(targets "$cmd" "$7" jdbc-system-resource "$1") || exit 1
      cat > "$edit/jdbc/$1-jdbc.xml" <<EOF
<?xml version="1.0" encoding="UTF-8"?>
<!-- Stand-in for a WebLogic data source module (password in clear text here). -->
<jdbc-data-source xmlns="http://xmlns.oracle.com/weblogic/jdbc-data-source">
  <name>$1</name>
  <jdbc-driver-params>
    <url>$(esc "$4")</url>
    <driver-name>$(esc "$3")</driver-name>
    <properties><property><name>user</name><value>$(esc "$5")</value></property></properties>
    <password>$(esc "$6")</password>
  </jdbc-driver-params>
  <jdbc-data-source-params><jndi-name>$(esc "$2")</jndi-name></jdbc-data-source-params>
</jdbc-data-source>
EOF
      drop jdbc-system-resource "$1"
      add <<EOF
  <jdbc-system-resource>
    <name>$1</name>
    <target>$on</target>
    <descriptor-file-name>jdbc/$1-jdbc.xml</descriptor-file-name>
  </jdbc-system-resource>
EOF
      echo "Data source $1 ($2) on $on." ;;
    listApplications) [ -n "$connected" ] || fail "listApplications: not connected"
      awk '/<app-deployment>/ {s = 1} s && /<name>/ {sub(/.*<name>/, ""); sub(/<\/name>.*/, ""); print; s = 0}' \
        "$domain/config/config.xml" ;;
    *) fail "the stand-in does not know: $line" ;;
  esac
done
