#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files (classes onto the class path), then makes R (for the app's
# packages and each AAR's own package) and the resources apk that Robolectric reads.
# Called by the pom in generate-sources: tools/aapt.sh <target dir>
set -euo pipefail
target=$1
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
for f in "$target"/aar-files/*.aar; do
    d=$aars/$(basename "$f" .aar)
    [ -d "$d" ] && continue
    mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    # Robolectric's own AARs (androidx.test) belong on the test class path only
    case $(basename "$f") in androidx.*) out=$target/test-classes ;; *) out=$target/classes ;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -q -o "$j" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; }; done
done
res_args=(-S src/main/res)
pkgs=com.talvetra.framework:com.lanrerix.wowochat:com.lanrerix.wowoalbum:com.example.wowoprofilelib:com.talvetra.momo.android:com.talvetra.wowo.login:com.talvetra.wowo.recommend:com.talvetra.wowo.moment:com.talvetra.wwutil
for d in "$aars"/*/; do
    case $(basename "$d") in androidx.*) continue ;; esac
    [ -f "$d/AndroidManifest.xml" ] || continue
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs=$pkgs:$p
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" "${asset_args[@]}" \
    --extra-packages "$pkgs" -J "$gen" -F "$target/app.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.talvetra.wowo
PROPS
