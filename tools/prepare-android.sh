#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: unpacks the classes of the AARs that
# maven-dependency-plugin copied to target/aars, and lets aapt make R and the
# resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  # androidx.test is Robolectric's own: test class path only
  case "$name" in androidx.test.*) out="$target/test-classes" ;; *) out="$target/classes" ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' 2>/dev/null; done
  case "$name" in androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$fw" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/oldboy.ap_"
echo "android_resource_apk=$(pwd)/$target/oldboy.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
