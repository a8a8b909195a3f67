#!/bin/sh
# Stand-in for a WebLogic 10.3 domain's bin/startManagedWebLogic.sh: starts no server. Takes the
# managed server's name and the admin server's URL, checks the server is in config/config.xml,
# reads bin/setDomainEnv.sh and prints the server, its listen port, CLASSPATH and its applications.
domain=$(cd "$(dirname "$0")/.." && pwd)
[ -n "$1" ] && [ -n "$2" ] || { echo "usage: startManagedWebLogic.sh SERVER ADMIN_URL" >&2; exit 1; }
port=$(awk -v n="<name>$1</name>" '/<server>/ {b = ""; s = 1} s {b = b $0 "\n"}
  /<\/server>/ {if (s && index(b, n)) printf "%s", b; s = 0}' "$domain/config/config.xml" |
  sed -n 's:.*<listen-port>\(.*\)</listen-port>.*:\1:p' | head -1)
[ -n "$port" ] || { echo "startManagedWebLogic.sh: no server $1 in $domain/config/config.xml" >&2; exit 1; }
. "$domain/bin/setDomainEnv.sh"
echo "WebLogic 10.3 stand-in: server $1 (port $port), admin server $2, CLASSPATH=$CLASSPATH, applications:"
awk -v s="$1" '/<app-deployment>/ {a = 1; n = ""} a && /<name>/ && n == "" {n = $0; gsub(/.*<name>|<\/name>.*/, "", n)}
  a && /<target>/ {t = $0; gsub(/.*<target>|<\/target>.*/, "", t); if (index("," t ",", "," s ",")) print n}
  /<\/app-deployment>/ {a = 0}' "$domain/config/config.xml"
