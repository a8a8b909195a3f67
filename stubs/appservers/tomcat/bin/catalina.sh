#!/bin/sh
# Stand-in for Tomcat 6.0 bin/catalina.sh: starts no server. Checks that CATALINA_BASE (default:
# this install) has conf/context.xml and prints the command, home, base and its lib/ jars.
home=$(cd "$(dirname "$0")/.." && pwd)
base=${CATALINA_BASE:-$home}
[ -f "$base/conf/context.xml" ] || { echo "catalina.sh: no $base/conf/context.xml" >&2; exit 1; }
echo "Tomcat 6.0.35 stand-in: $1 CATALINA_HOME=$home CATALINA_BASE=$base, lib:"
ls "$home/lib"
