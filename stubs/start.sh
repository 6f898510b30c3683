#!/usr/bin/env bash
# The start: builds the app, starts the servers' stand-in (stubs/servidor.sh) on 127.0.0.1, runs the
# launcher LoginLogout.MainActivity under Robolectric pointed at it (StartTest), writes its screen to
# target/start.png and prints the texts on it (the run's stderr goes to target/start.log).
# Usage: bash stubs/start.sh [port]
set -euo pipefail
cd "$(dirname "$0")/.."
port="${1:-8089}"
mvn -B -q -Dstyle.color=never test-compile
bash stubs/servidor.sh "$port" &
servidor=$!
trap 'kill $servidor' EXIT
for i in $(seq 150); do (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break; sleep 0.2; done
mvn -B -Dstyle.color=never -o test -Dtest=StartTest -Dusalive.server="http://127.0.0.1:$port" 2>target/start.log | sed -n '/Running .*StartTest/,/Tests run/p'
