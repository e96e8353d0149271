#!/bin/bash
# Stand-in for the backends' TLS: makes the stand-in's own CA (trust.p12, which the test JVM
# trusts through javax.net.ssl.trustStore) and one server certificate signed by it whose SAN
# list holds every host the app names (stand-in.p12). Run again when the code names new hosts.
set -e
cd "$(dirname "$0")"
P=changeit
SAN=$(grep -rhoE 'https?://[A-Za-z0-9.-]+' ../../src/main/java | sed -E 's#https?://##' | sort -u \
      | awk '/^[0-9.]+$/ {printf "ip:%s,", $0; next} {printf "dns:%s,", $0}')
SAN="${SAN}dns:localhost,ip:127.0.0.1"
rm -f ca.p12 stand-in.p12 trust.p12 ca.pem server.csr server.pem
keytool -genkeypair -alias ca -keyalg RSA -keysize 2048 -startdate 2020/01/01 -validity 36500 -dname "CN=stand-in CA" \
    -ext bc:c -keystore ca.p12 -storetype PKCS12 -storepass $P -keypass $P
keytool -exportcert -rfc -alias ca -keystore ca.p12 -storepass $P -file ca.pem
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -startdate 2020/01/01 -validity 36500 -dname "CN=stand-in" \
    -keystore stand-in.p12 -storetype PKCS12 -storepass $P -keypass $P
keytool -certreq -alias server -keystore stand-in.p12 -storepass $P -file server.csr
keytool -gencert -alias ca -keystore ca.p12 -storepass $P -infile server.csr -outfile server.pem \
    -rfc -startdate 2020/01/01 -validity 36500 -ext "SAN=$SAN" -ext ku:c=digitalSignature,keyEncipherment -ext eku=serverAuth
keytool -importcert -noprompt -alias ca -file ca.pem -keystore stand-in.p12 -storepass $P
keytool -importcert -noprompt -alias server -file server.pem -keystore stand-in.p12 -storepass $P
keytool -importcert -noprompt -alias ca -file ca.pem -keystore trust.p12 -storetype PKCS12 -storepass $P
rm -f ca.p12 ca.pem server.csr server.pem
