#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
#  - the classes of each AAR dependency into target/classes, and their resources for aapt;
#  - aapt: R.java for the app and every AAR package, and target/resources.ap_ for Robolectric;
#  - Robolectric's test_config.properties (binary resource mode);
#  - the native libraries: the project's YxAudioLib (LAME), and the engine's empty main, unity, mypatch.
# Arguments: project dir, target dir, java home, framework-res.apk.
set -euo pipefail
base=$1; target=$2; javahome=$3; framework=$4
main=$base/src/main

mkdir -p "$target/classes" "$target/aar-x" "$target/generated-sources/r" "$target/native"
res_args=(); packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar-x/$name
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    # (unzip says "caution" on stderr when a jar has no META-INF to leave out)
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes" 2>/dev/null
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes" 2>/dev/null; done
    # Debian's aapt rejects <id name="x"/>, which newer AARs use
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${res_args[@]}" -A "$main/assets" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_custom_package=com.seltevo.game233
EOF

cc_flags=(-shared -fPIC -O2 -I"$javahome/include" -I"$javahome/include/linux")
gcc "${cc_flags[@]}" "$main/c/YxAudioLib.c" -o "$target/native/libYxAudioLib.so" -lmp3lame -lpthread
for lib in main unity mypatch; do
  echo '' | gcc -shared -fPIC -x c - -o "$target/native/lib$lib.so"
done
