# Stand-in part shared by startSQLRepository and startRepositoryLoader (the platform's own servers
# are host programs, not rebuilt here): checks the server folder the program generated and writes
# the server's logs/error.log, which the program reads (an empty file: no error).
root=$(cd "$(dirname "$0")/../.." && pwd)
errors=""
error() { errors="$errors$1
"; }

# value KEY FILE: the value of a property in a .properties file
value() { sed -n "s/^$1=//p" "$2" | tail -1; }

# checkModules A B.C ...: each module is a folder of the install
checkModules() {
  [ $# -gt 0 ] || error "no -m modules given"
  for m in "$@"; do
    [ -f "$root/$(echo "$m" | tr . /)/META-INF/MANIFEST.MF" ] || error "module $m not found in $root"
  done
}

# checkDataSource COMPONENT: the component (in the server's localconfig) is a JTDataSource whose
# dataSource is a FakeXA data source naming a JDBC URL, driver, user and password.
checkDataSource() {
  jt="$localconfig$1.properties"
  if [ ! -f "$jt" ]; then error "no $1 in $localconfig"; return; fi
  xa=$(value dataSource "$jt")
  if [ ! -f "$localconfig$xa.properties" ]; then error "$1: no data source $xa in $localconfig"; return; fi
  case "$(value URL "$localconfig$xa.properties")" in
    jdbc:*) ;;
    *) error "$xa: no JDBC URL";;
  esac
  for p in driver user password; do
    [ -n "$(value $p "$localconfig$xa.properties")" ] || error "$xa: no $p"
  done
}

# startServer NAME: the server folder must exist (the program generates it)
startServer() {
  [ -n "$1" ] || error "no -s server given"
  server="$root/home/servers/$1"
  localconfig="$server/localconfig"
  [ -d "$localconfig" ] || error "no server folder $localconfig"
  [ -n "$CLASSPATH" ] || error "no CLASSPATH (the JDBC driver) given"
  for jt in "$localconfig"/atg/dynamo/service/jdbc/JTDataSource*.properties; do
    checkDataSource "/atg/dynamo/service/jdbc/$(basename "$jt" .properties)"
  done
}

# endServer MESSAGE: writes logs/error.log (and the message to logs/info.log when all is well)
endServer() {
  mkdir -p "$server/logs"
  printf '%s' "$errors" > "$server/logs/error.log"
  if [ -n "$errors" ]; then printf '%s' "$errors" >&2; exit 1; fi
  echo "$1" | tee -a "$server/logs/info.log"
}
