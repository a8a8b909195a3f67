#!/bin/sh
# Stand-in for JBoss 5.1.0 bin/run.sh: starts no server. Takes -c <server> (default "default"),
# checks server/<server> exists, reads bin/run.conf and prints the server, JAVA_OPTS and deploy/.
home=$(cd "$(dirname "$0")/.." && pwd)
server=default
while [ $# -gt 0 ]; do
  case "$1" in -c) server=$2; shift ;; esac
  shift
done
[ -d "$home/server/$server" ] || { echo "run.sh: no server folder $home/server/$server" >&2; exit 1; }
. "$home/bin/run.conf"
echo "JBoss 5.1.0 stand-in: server $server, JAVA_OPTS=$JAVA_OPTS, deploy:"
ls "$home/server/$server/deploy"
