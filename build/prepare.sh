#!/usr/bin/env bash
# Build step run by Maven (exec, generate-sources) in place of the Android Gradle plugin:
#  1. unpacks the AARs that Maven copied into target/aar and merges their classes into
#     target/android-libs.jar (kotlinc does not find nested classes in a classes directory),
#     jetifying those built against the old support library;
#  2. merges src/main/res with the unpacked AARs' res folders and compiles them with Debian's aapt
#     into the R classes (the app's, org.valdarix.common's and every library's) and the resources apk;
#  3. writes the config Robolectric reads to find the manifest and the resources apk.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
aar=$target/aar
gen=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/res-libs" "$gen"
mkdir -p "$target/res-libs" "$gen" "$target/assets"

rm -rf "$target/android-classes" && mkdir -p "$target/android-classes"
for dir in "$aar"/*/; do
  name=$(basename "$dir")
  # Maven copied the AAR itself to classes.jar: unpack it and leave its real classes.jar there.
  if unzip -l "$dir/classes.jar" AndroidManifest.xml > /dev/null 2>&1; then
    mv "$dir/classes.jar" "$dir/aar.zip"
    unzip -q -o "$dir/aar.zip" -d "$dir"
    # SmartRefreshLayout is built against the old support library: map it to androidx.
    case "$name" in refresh-*) java -cp "$target/tools/jetifier/*" "$base/build/Jetify.java" "$dir/classes.jar" "$dir/classes.jar";; esac
  fi
  (cd "$target/android-classes" && unzip -q -o "$dir/classes.jar" -x 'META-INF/*')
done
(cd "$target/android-classes" && jar cf "$target/android-libs.jar" .)

resdirs=(-S "$base/src/main/res")
packages=(org.valdarix.common)
for dir in "$aar"/*/; do
  name=$(basename "$dir")
  [ -d "$dir/res" ] || continue
  cp -r "$dir/res" "$target/res-libs/$name"
  # Debian's aapt (v1) rejects three constructs of newer AARs; rewrite the copies.
  find "$target/res-libs/$name" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name=("[^"]*")/<item type="id" name=\1/g' \
    -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
    -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' {} +
  find "$target/res-libs/$name" -path '*/layout*' -name '*.xml' -exec sed -i 's#@id/#@+id/#g' {} +
  resdirs+=(-S "$target/res-libs/$name")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  # androidx.cardview's R is checked in (src/main/java/androidx/cardview/R.java).
  [ "$package" = androidx.cardview ] || packages+=("$package")
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  -J "$gen" "${resdirs[@]}" -A "$target/assets" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.fentara.tinymall
PROPS
