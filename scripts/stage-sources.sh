#!/usr/bin/env bash
# Until every package builds: links the packages that do into target/src, the main source root.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/src
for d in app/cache app/ui app/pdf app/flutter/pdf com app/autodetection; do
    mkdir -p "target/src/$(dirname "$d")"
    ln -sfn "$PWD/src/main/java/$d" "target/src/$d"
done
