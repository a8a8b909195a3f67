#!/bin/sh
# Stand-in for a WebLogic 10.3 domain's bin/setDomainEnv.sh: the environment its servers start with.
DOMAIN_HOME=$(cd "$(dirname "$0")/.." && pwd)
export DOMAIN_HOME
CLASSPATH="${PRE_CLASSPATH}${CLASSPATH}"
export CLASSPATH
