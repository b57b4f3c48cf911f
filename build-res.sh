#!/bin/bash
# Called by the pom with the main and test AARs: unpacks them, makes R and the resources APK with aapt.
set -e
t=target; res=""; pkgs="com.yc.basis"
unpack() { # aar list, kind, classes dir
    IFS=: read -ra aars <<< "$1"
    for a in "${aars[@]}"; do
        d=$t/aar/$2/$(basename "$a" .aar); rm -rf "$d"; mkdir -p "$d" "$3"; unzip -qo "$a" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$3" -x 'META-INF/*' > /dev/null; done
        if [ "$2" = main ] && [ -d "$d/res" ]; then
            find "$d/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
            res="$res -S $d/res"; pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
        fi
    done
}
unpack "$1" main $t/classes
unpack "$2" test $t/test-classes
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r --extra-packages "$pkgs" -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.yc.bombpiano\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
