#!/usr/bin/env bash
# Starts the program on the built home and sample install (run `mvn -B verify` or `mvn -B package` first).
# Extra -D options pass through, e.g. ./cim.sh -Dcim.mock=true
dir="$(cd "$(dirname "$0")" && pwd)"
exec java -cp "$dir/target/classes:$dir/target/lib/*" \
  -Dcim.home="${CIM_HOME:-$dir/target/cim-home}" -Ddynamo.root="${DYNAMO_ROOT:-$dir/target/dynamo-root}" \
  "$@" atg.cim.Launcher
