#!/usr/bin/env bash
# Stand-in for a real smart card, for runs: makes a software card (see SoftwareCard.java) with keytool.
#   - a CA (kept in <card folder>/ca/card-ca.p12, made once and reused on reruns),
#   - a signing certificate the CA issues, subject "CN=<name>, SERIALNUMBER=<number>, C=TR", key usage
#     digitalSignature and nonRepudiation, with the QcCompliance statement of a qualified certificate,
#   - the card <card folder>/<card>.p12 whose password is the PIN, and the card's certificate beside it
#     as <card>.cer (DER), which is read without the PIN,
#   - the CA certificate as the trust anchor config/trust/card-ca.cer (DER), and the XML certificate store
#     config/trust/card-ca.xml holding it, which the validation policies in config/ trust.
# The card folder is the key "folder" of config/card.properties (default cards/).
# Run from the project root: stubs/card/make-card.sh [PIN] [NAME] [SERIALNUMBER] [CARD]
# The PIN must have at least 6 characters (keytool's limit).
set -euo pipefail

PIN=${1:-123456}
NAME=${2:-Test Hekim}
NUMBER=${3:-12345678901}
CARD=${4:-card}

KEYTOOL=keytool
if [ -n "${JAVA_HOME:-}" ]; then KEYTOOL="$JAVA_HOME/bin/keytool"; fi

FOLDER=""
if [ -f config/card.properties ]; then
    FOLDER=$(sed -n 's/^[[:space:]]*folder[[:space:]]*[=:][[:space:]]*//p' config/card.properties | tail -n 1 | tr -d '\r')
fi
FOLDER=${FOLDER:-cards}
FOLDER=${FOLDER%/}

CA_STORE="$FOLDER/ca/card-ca.p12"
CA_PASS=card-ca-pass
TMP=$(mktemp -d)
trap 'rm -rf "$TMP"' EXIT
mkdir -p "$FOLDER/ca" config/trust

if [ ! -f "$CA_STORE" ]; then
    "$KEYTOOL" -genkeypair -keystore "$CA_STORE" -storetype PKCS12 -storepass "$CA_PASS" -alias ca \
        -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=Imzager Card CA, O=Imzager, C=TR" \
        -ext BasicConstraints:critical=ca:true -ext KeyUsage:critical=keyCertSign,cRLSign
fi
"$KEYTOOL" -exportcert -keystore "$CA_STORE" -storepass "$CA_PASS" -alias ca -file config/trust/card-ca.cer
# The XML certificate store of CertificateFinderFromXml (see XMLStore): the Base64 of the DER certificate.
printf '<?xml version="1.0" encoding="UTF-8"?>\n<certificates>\n    <certificate>%s</certificate>\n</certificates>\n' \
    "$(base64 -w0 config/trust/card-ca.cer)" > config/trust/card-ca.xml

# The card key pair, its certificate request and the certificate the CA issues for it.
rm -f "$FOLDER/$CARD.p12" "$FOLDER/$CARD.cer"
"$KEYTOOL" -genkeypair -keystore "$TMP/card.p12" -storetype PKCS12 -storepass "$PIN" -alias signer \
    -keyalg RSA -keysize 2048 -validity 730 -dname "CN=$NAME, SERIALNUMBER=$NUMBER, C=TR"
"$KEYTOOL" -certreq -keystore "$TMP/card.p12" -storepass "$PIN" -alias signer -file "$TMP/card.csr"
# 1.3.6.1.5.5.7.1.3 is QCStatements (RFC 3739) holding the statement QcCompliance (0.4.0.1862.1.1).
"$KEYTOOL" -gencert -keystore "$CA_STORE" -storepass "$CA_PASS" -alias ca -validity 730 \
    -infile "$TMP/card.csr" -outfile "$TMP/card.cer" \
    -ext KeyUsage:critical=digitalSignature,nonRepudiation -ext 1.3.6.1.5.5.7.1.3=300a3008060604008e460101
"$KEYTOOL" -importcert -noprompt -keystore "$TMP/card.p12" -storepass "$PIN" -alias ca -file config/trust/card-ca.cer
"$KEYTOOL" -importcert -noprompt -keystore "$TMP/card.p12" -storepass "$PIN" -alias signer -file "$TMP/card.cer"
"$KEYTOOL" -delete -keystore "$TMP/card.p12" -storepass "$PIN" -alias ca

cp "$TMP/card.cer" "$FOLDER/$CARD.cer"
cp "$TMP/card.p12" "$FOLDER/$CARD.p12"
echo "Card $FOLDER/$CARD.p12 (PIN $PIN), certificate $FOLDER/$CARD.cer, trust anchor config/trust/card-ca.cer, store config/trust/card-ca.xml"
