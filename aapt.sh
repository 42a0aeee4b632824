#!/bin/sh
# Compiles src/main/res with the resources of the Android libraries (unpacked by libs/) into
# target/resources.ap_ for Robolectric, and writes R.java for the app and for every library package.
set -e
cd "$(dirname "$0")"
aar=libs/target/aar
out=target/generated-sources/r
mkdir -p "$out"
res=""; for d in "$aar"/*/res; do res="$res -S $d"; done
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"/*/AndroidManifest.xml | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $res \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" -F target/resources.ap_ --extra-packages "$pkgs:cn.briletia.gumpert.umeng:com.umeng"
# The API 29 framework has no android:lStar (unpack-aars.sh drops it); the libraries' code still reads
# that index, so it is pointed at their own lStar attribute.
find "$out" -name R.java -exec sed -i 's/^\(\s*public static int ColorStateListItem\)_lStar = \([0-9]*\);$/&\n\1_android_lStar = \2;/' {} +
