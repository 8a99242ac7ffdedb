#!/bin/sh
# Starts the stand-in for the game's web service (ServidorCazalla.java) on https://api.example/ (port 443).
# Run as root; safe to run again. It points api.example at 127.0.0.1 in /etc/hosts, creates the server's key
# store tls/servidor.p12 and the trust store tls/confianza.p12 (both password "cazalla") if missing, starts the
# server in the background unless it already answers (log tls/servidor.log, pid tls/servidor.pid) and waits
# for it. The app's JVM trusts it with:
#   -Djavax.net.ssl.trustStore=<this folder>/tls/confianza.p12 -Djavax.net.ssl.trustStorePassword=cazalla
#   -Djavax.net.ssl.trustStoreType=PKCS12
set -eu
DIR=$(cd "$(dirname "$0")" && pwd)
TLS="$DIR/tls"
mkdir -p "$TLS"

grep -Eq '^[[:space:]]*127\.0\.0\.1[[:space:]]([^#]*[[:space:]])?api\.example([[:space:]]|$)' /etc/hosts \
    || echo '127.0.0.1 api.example' >> /etc/hosts

if [ ! -f "$TLS/servidor.p12" ]; then
    rm -f "$TLS/confianza.p12" "$TLS/servidor.crt"
    keytool -genkeypair -alias api.example -keyalg RSA -keysize 2048 -validity 36500 \
        -dname CN=api.example -ext SAN=dns:api.example \
        -storetype PKCS12 -keystore "$TLS/servidor.p12" -storepass cazalla -keypass cazalla
fi
if [ ! -f "$TLS/confianza.p12" ] || [ ! -f "$TLS/servidor.crt" ]; then
    rm -f "$TLS/confianza.p12"
    keytool -exportcert -rfc -alias api.example -keystore "$TLS/servidor.p12" -storepass cazalla \
        -file "$TLS/servidor.crt"
    keytool -importcert -noprompt -alias api.example -file "$TLS/servidor.crt" \
        -storetype PKCS12 -keystore "$TLS/confianza.p12" -storepass cazalla
fi

responde() { curl -s -o /dev/null --max-time 5 --cacert "$TLS/servidor.crt" https://api.example/; }

if ! responde; then
    cd "$DIR/../.."
    nohup java stubs/webservice/ServidorCazalla.java >> "$TLS/servidor.log" 2>&1 &
    pid=$!
    echo $pid > "$TLS/servidor.pid"
    i=0
    until responde; do
        if ! kill -0 "$pid" 2>/dev/null; then
            echo "ServidorCazalla stopped (is another server on port 443?); see $TLS/servidor.log" >&2
            exit 1
        fi
        i=$((i + 1))
        if [ $i -ge 60 ]; then
            echo "ServidorCazalla did not answer within 60 s; see $TLS/servidor.log" >&2
            exit 1
        fi
        sleep 1
    done
fi
echo "ServidorCazalla answers at https://api.example/ (trust store $TLS/confianza.p12)"
