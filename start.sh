#!/usr/bin/env bash
# Starts the server replacement (stubs/server) and the app under Robolectric from its launcher
# activity; then reads commands from standard input (see README).
set -e
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >&2
CP="target/test-classes:target/classes:$(cat target/cp.txt)"
PORT="${PORT:-8099}"
if [ -d target/test-classes/tkserver ]; then
  java -cp "$CP" tkserver.TKServer "$PORT" >target/server.log 2>&1 &
  trap 'kill $! 2>/dev/null' EXIT
  echo "== server replacement: type the site URL http://127.0.0.1:$PORT/"
fi
java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.logging.enabled=false -cp "$CP" com.pelronix.tkenterprise.LaunchApp 2>target/app.log
