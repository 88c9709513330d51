#!/bin/sh
# Build step (pom.xml, generate-sources): unpacks the .aar libraries onto the classpath and makes R
# for the app and each library with Debian's aapt, then tells Robolectric where the resources are.
set -e
cd "$(dirname "$0")/.."
T=$(pwd)/target
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
mkdir -p $T/classes $T/generated-sources/r $T/test-config/com/android/tools
res="-S src/main/res"
pkgs=""
for aar in $T/aar/*.aar; do
    d=$T/aar-x/$(basename $aar .aar)
    rm -rf $d && mkdir -p $d && unzip -qo $aar -d $d
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
        res="$res -S $d/res"
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml $res \
    -I $FW -F $T/resources.ap_ --extra-packages ${pkgs#:}
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.ixvirex.mjpet
PROPS
