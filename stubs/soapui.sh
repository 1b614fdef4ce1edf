#!/usr/bin/env bash
# Starts the stand-in soapUI runner (stubs/src/main/java/runner/SoapUIRunner.java) on the built
# add-on (run "mvn package" first), with stubs/bin first on PATH for the Windows programs that
# the add-on starts.
#   stubs/soapui.sh [-s SUITE [-c CASE]] [-a ACTION_ID] [-P name=value]... PROJECT_FILE
stubs=$(cd "$(dirname "$0")" && pwd)
root=$(dirname "$stubs")
export PATH="$stubs/bin:$PATH"
exec java -cp "$root/target/classes:$(cat "$root/target/classpath.txt")" \
  -Dsoapui.bin="$root/src/main/soapui" runner.SoapUIRunner "$@"
