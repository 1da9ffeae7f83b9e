#!/usr/bin/env bash
# Installs what the build and the tests need from Debian's packages; does nothing when all are there.
set -euo pipefail
need=()
for p in aapt android-framework-res tesseract-ocr tesseract-ocr-eng; do
    dpkg -s "$p" >/dev/null 2>&1 || need+=("$p")
done
if [ ${#need[@]} -gt 0 ]; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}"
fi
