#!/usr/bin/env bash
# Starts the server replacement (stubs/server) and the app under Robolectric from its launcher
# activity; then reads commands from standard input (see README).
set -e
cd "$(dirname "$0")"
mvn -q test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >&2
CP="target/test-classes:target/classes:$(cat target/cp.txt)"
PORT="${PORT:-8099}"
if [ -d target/test-classes/tkserver ]; then
  java -cp "$CP" tkserver.TKServer "$PORT" $LOGIN_MODE >target/server.log 2>&1 &
  trap 'kill $! 2>/dev/null' EXIT
  echo "== server replacement: type the site URL http://127.0.0.1:$PORT/"
fi
java -Doffice365_graph_url="http://127.0.0.1:$PORT/graph/v1.0/" --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging.enabled=false -cp "$CP" com.pelronix.tkenterprise.LaunchApp 2>target/app.log
