#!/usr/bin/env bash
# Android part of the build: builds the JNI key stand-in, puts each AAR's classes on the class
# path, links the resources with Debian's aapt into the apk that Robolectric reads, and writes R.
set -euo pipefail
target="$1"
java_home="$2"
base="$(cd "$(dirname "$0")/.." && pwd)"
classes="$target/classes"
gen="$target/generated-sources/r"
mkdir -p "$classes" "$gen"

# The sources: src/main/java and stubs/.
src="$target/app-src"
rm -rf "$src" && cp -r "$base/src/main/java" "$src" && cp -r "$base/stubs/." "$src/"
rm -rf "$src/native" "$src/server-data"

# The JNI stand-in for the native key libraries, built for this machine.
mkdir -p "$target/native"
for lib in keys_lens keys_ar; do
  gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
    "$base/stubs/native/keys.c" -o "$target/native/lib$lib.so"
done

res_dirs=(-S "$base/src/main/res")
packages="com.melmemex.connect:com.melmemex.followyournose:com.zopim.android.sdk:app:app.res:app.resources:generated.app.resources:module.lens.res"
for file in "$target"/aar-files/*.aar; do
  aar="$target/aar/$(basename "$file" .aar)"
  [ -d "$aar" ] || { mkdir -p "$aar" && unzip -qo "$file" -d "$aar"; }
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$classes" >/dev/null 2>&1 || true
  for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" >/dev/null 2>&1 || true; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res_dirs+=(-S "$aar/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res_dirs[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$packages" -F "$target/app-resources.apk"

mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app-resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.melmemex.lushlabs
PROPS
