#!/usr/bin/env bash
# Debian packages the build needs besides JDK 17 and Maven: aapt v1 (10.0.0), the API 29
# framework-res.apk it links against, and unzip. Idempotent; run as root (CI) or with sudo.
set -euo pipefail
need=()
command -v aapt >/dev/null || need+=(aapt)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v unzip >/dev/null || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -qq
  apt-get install -y -qq "${need[@]}"
fi
