#!/usr/bin/env bash
# Starts the stand-in of the company's servers on its own: bash stubs/servidor.sh [port] [data file]
# It compiles only stubs/servidor (it needs Gson alone), so it starts whatever state the app is in.
set -euo pipefail
cd "$(dirname "$0")/.."
puerto="${1:-8089}"
datos="${2:-stubs/servidor/datos.json}"
out="${BUILD_DIR:-$PWD/target}/servidor"
mkdir -p "$out"
mvn -B -q -o dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" >/dev/null \
  || mvn -B -q dependency:build-classpath -Dmdep.outputFile="$out/cp.txt" >/dev/null
cp="$out:$(tr ':' '\n' < "$out/cp.txt" | grep '/gson-')"
javac -nowarn -encoding UTF-8 -d "$out" -cp "$cp" stubs/servidor/ServidorStandIn.java
exec java -cp "$cp" servidor.ServidorStandIn "$puerto" "$datos"
