#!/bin/sh
# Stand-in for WebSphere 7.0 bin/wsadmin.sh. Connects (SOAP) only when -host and -port name the
# SOAP_CONNECTOR_ADDRESS of a server in config/cells/<cell>/nodes/*/serverindex.xml and, when the
# cell's security.xml has security enabled, -user and -password are its serverId and
# serverPassword. Then runs the -f script, which here is Java source (the real tool runs Jython),
# with -wsadmin_classpath as class path, -Duser.install.root=<this install> and -Dlocal.cell=<cell>;
# the words after the script are its arguments.
home=$(cd "$(dirname "$0")/.." && pwd)
host= port= user= password= cp=. script=

fail() { echo "$*" >&2; exit 1; }

while [ $# -gt 0 ]; do
  case "$1" in
    -conntype) [ "$2" = SOAP ] || fail "wsadmin stand-in: only -conntype SOAP"; shift ;;
    -lang) shift ;;
    -host) host=$2; shift ;;
    -port) port=$2; shift ;;
    -user) user=$2; shift ;;
    -password) password=$2; shift ;;
    -wsadmin_classpath) cp=$2; shift ;;
    -f) script=$2; shift 2; break ;;
    *) fail "wsadmin stand-in: unknown option $1" ;;
  esac
  shift
done

cell=$(ls -d "$home"/config/cells/*/ 2>/dev/null | head -1); cell=${cell%/}
[ -n "$cell" ] || fail "wsadmin stand-in: no cell under $home/config/cells"
process=$(for index in "$cell"/nodes/*/serverindex.xml; do
  awk '/serverName="/ {s = $0; sub(/.*serverName="/, "", s); sub(/".*/, "", s)}
    /endPointName="SOAP_CONNECTOR_ADDRESS"/ {f = 1}
    f && /<endPoint / {h = $0; sub(/.*host="/, "", h); sub(/".*/, "", h)
      p = $0; sub(/.*port="/, "", p); sub(/".*/, "", p); print s, h, p; f = 0}' "$index"
done | awk -v h="$host" -v p="$port" '$2 == h && $3 == p {print $1; exit}')
[ -n "$process" ] || fail "WASX7023E: Error creating \"SOAP\" connection to host \"$host\" port \"$port\""
security="$cell/security.xml"
if grep -q '<security:Security [^>]*enabled="true"' "$security"; then
  [ "$user" = "$(sed -n 's/.*serverId="\([^"]*\)".*/\1/p' "$security")" ] &&
  [ "$password" = "$(sed -n 's/.*serverPassword="\([^"]*\)".*/\1/p' "$security")" ] ||
    fail "WASX7246E: Cannot establish \"SOAP\" connection to host \"$host\": authentication failed"
fi
echo "WASX7209I: Connected to process \"$process\" of cell \"${cell##*/}\" using SOAP connector"

[ -n "$script" ] || exit 0
case "$script" in *.java) ;; *) fail "wsadmin stand-in: runs Java source scripts only: $script" ;; esac
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" -cp "$cp" -Duser.install.root="$home" \
  -Dlocal.cell="${cell##*/}" "$script" "$@"
