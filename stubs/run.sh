#!/usr/bin/env bash
# Starts the HTTPS stand-in for www.pai.pt and the vendor's hosts (stubs/SiteStandIn.java on 127.0.0.1:443,
# serving stubs/site/) and runs PPoPro from the built install folder target/ppopro against it.
# Extra arguments are JVM options for PPoPro, e.g. stubs/run.sh -Djava.util.prefs.userRoot=/tmp/prefs
set -euo pipefail
ROOT="$(cd "$(dirname "${BASH_SOURCE[0]}")/.." && pwd)"
SI="$ROOT/target/standin"

[ -f "$ROOT/target/ppopro/ppopro.jar" ] || (cd "$ROOT" && mvn -B package -DskipTests)

mkdir -p "$SI"
[ -f "$SI/stand.p12" ] || (cd "$SI" && keytool -genkeypair -alias site -keyalg RSA -validity 365 -dname CN=www.pai.pt \
  -ext SAN=dns:www.pai.pt,dns:www.vendor.example,dns:download1.vendor.example,dns:download2.vendor.example \
  -keystore stand.p12 -storetype PKCS12 -storepass changeit)
echo "127.0.0.1 www.pai.pt www.vendor.example download1.vendor.example download2.vendor.example" > "$SI/hosts"

java "$ROOT/stubs/SiteStandIn.java" "$ROOT/stubs/site" "$SI/stand.p12" changeit 443 &
STANDIN=$!
trap 'kill $STANDIN 2>/dev/null || true' EXIT

for i in $(seq 30); do
  (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null && break
  kill -0 $STANDIN 2>/dev/null && [ "$i" -lt 30 ] || { echo "stand-in did not start on port 443" >&2; exit 1; }
  sleep 0.5
done

java -Djdk.net.hosts.file="$SI/hosts" -Djavax.net.ssl.trustStore="$SI/stand.p12" -Djavax.net.ssl.trustStorePassword=changeit \
  "$@" -jar "$ROOT/target/ppopro/ppopro.jar" "$ROOT/target/ppopro/"
