#!/usr/bin/env bash
# Starts the stand-in of the school's servers (BackendServer.java, for development and tests) on
# https://127.0.0.1:443 and makes what the app's JVM needs to reach it, in .backend/:
#   hosts            every host named in src/main/java, and localhost, mapped to 127.0.0.1 (-Djdk.net.hosts.file)
#   truststore.p12   the server's certificate, password changeit (-Djavax.net.ssl.trustStore)
#   server.crt       the same certificate in PEM (curl --cacert); server.log, server.pid
# BACKEND_IP (default 127.0.0.1) picks another loopback address, so that two checkouts can each run one.
# Harmless when already running; restarts when the hosts in the code or the stand-in's files changed. Stop: stubs/backend/stop.sh
set -euo pipefail
cd "$(dirname "$0")/../.."
dir=.backend pass=changeit ip=${BACKEND_IP:-127.0.0.1} gson=.backend/gson-2.10.1.jar
mkdir -p "$dir"

hosts=$( { grep -rhoE 'https?://[^/"]+' src/main/java || true; } | sed -E 's#^https?://##; s#:[0-9]+$##' \
  | grep -E '^[A-Za-z0-9.-]+$' | sort -u)
hostfile=$(echo "127.0.0.1 localhost"; printf "$ip %s\n" $hosts)

running() { [ -f "$dir/server.pid" ] && kill -0 "$(cat "$dir/server.pid")" 2>/dev/null; }

sources=$(cat stubs/backend/*.java stubs/backend/*.json | md5sum)
if running; then
  if [ "$hostfile" = "$(cat "$dir/hosts" 2>/dev/null)" ] && [ "$sources" = "$(cat "$dir/sources" 2>/dev/null)" ]; then
    echo "backend stand-in already running"; exit 0
  fi
  bash stubs/backend/stop.sh
fi

if [ "$hostfile" != "$(cat "$dir/hosts" 2>/dev/null)" ] || [ ! -f "$dir/server.p12" ] || [ ! -f "$dir/truststore.p12" ]; then
  rm -f "$dir/server.p12" "$dir/truststore.p12" "$dir/server.crt"
  san=$(printf 'dns:%s,' localhost $hosts)ip:$ip
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" \
    -ext "SAN=$san" -keystore "$dir/server.p12" -storetype PKCS12 -storepass "$pass" -keypass "$pass" >/dev/null 2>&1
  keytool -exportcert -rfc -alias backend -keystore "$dir/server.p12" -storepass "$pass" -file "$dir/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias backend -file "$dir/server.crt" -keystore "$dir/truststore.p12" \
    -storetype PKCS12 -storepass "$pass" >/dev/null 2>&1
  echo "$hostfile" > "$dir/hosts"
fi

[ -f "$gson" ] || (cd "$dir" && mvn -B org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy \
  -Dartifact=com.google.code.gson:gson:2.10.1 -DoutputDirectory=. > mvn.log 2>&1) || { cat "$dir/mvn.log" >&2; exit 1; }

rm -rf "$dir/classes"
javac -nowarn -d "$dir/classes" -cp "$gson" stubs/backend/*.java
nohup java -cp "$dir/classes:$gson" BackendServer stubs/backend/seed.json "$dir/server.p12" "$pass" 443 "$ip" \
  > "$dir/server.log" 2>&1 < /dev/null &
echo $! > "$dir/server.pid"
echo "$sources" > "$dir/sources"

for _ in $(seq 1 120); do
  if running && curl -s -o /dev/null --cacert "$dir/server.crt" https://$ip/; then echo "backend stand-in started (pid $(cat "$dir/server.pid"))"; exit 0; fi
  running || break
  sleep 0.5
done
echo "backend stand-in did not start; $dir/server.log:" >&2
tail -n 30 "$dir/server.log" >&2
bash stubs/backend/stop.sh >/dev/null 2>&1 || true
exit 1
