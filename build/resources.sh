#!/usr/bin/env bash
# Resource step, run by Maven in generate-sources after maven-dependency-plugin has listed the AARs
# in target/aars.txt (the app's) and target/test-aars.txt (the tests'). Unpacks each AAR's classes
# into target/classes or target/test-classes, links src/main/res and the AARs' res with Debian's
# aapt into target/resources.ap_, adds the assets, compiles the libraries' R classes and writes the
# config through which Robolectric finds the compiled app.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
out=$top/target
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/gen" "$out/ids/values"

app_aars=$(tr ':' '\n' < "$out/aars.txt")
res_args=()
packages=()
for aar in $(tr ':' '\n' < "$out/test-aars.txt"); do
  dir=$out/aar/$(basename "$aar" .aar)
  dest=$out/test-classes
  grep -qxF "$aar" <<< "$app_aars" && dest=$out/classes
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$dest"
    done
    # aapt1 rejects a format on a redefined android: attribute and the <id name=".."/> form.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' \
      -e 's/<id name="\([^"]*\)" *\/>/<item type="id" name="\1"\/>/g' {} + 2>/dev/null || true
  fi
  [ "$dest" = "$out/classes" ] || continue
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

# aapt1 resolves no forward @id/x, so every @+id of every res dir is declared beforehand.
{
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' src/main/res "$out"/aar/*/res 2>/dev/null | sed 's/@+id\///' | sort -u |
    sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'
} > "$out/ids/values/ids.xml"

rm -rf "$out/gen" && mkdir -p "$out/gen"
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res_args[@]}" -S "$out/ids" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -m -J "$out/gen" -F "$out/resources.ap_"
# aapt1 refuses non-ASCII asset names, so jar adds the sounds, stored uncompressed for openFd.
jar --update --no-compress --no-manifest --file "$out/resources.ap_" -C src/main assets

# The app keeps its own R.java; the libraries' R classes come from this link.
rm -f "$out/gen/com/fenvonix/soundeffect/R.java"
javac -nowarn -d "$out/classes" $(find "$out/gen" -name R.java)

cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.fenvonix.soundeffect
EOF
