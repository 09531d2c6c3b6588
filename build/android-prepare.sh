#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AAR classes on the class paths, makes R with
# Debian's aapt, writes Robolectric's test config and builds the native stand-in library.
set -euo pipefail
T="$TARGET"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/aapt" "$T/native"

# 1. unpack each AAR once; its jars go into the compile (or test) output folder
unpack() {  # $1: aar folder, $2: class output folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$T/aar/$name"
    [ -f "$dir/.done" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    # aapt 10 reads only the older resource syntax
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g; s/="\@id\//="\@+id\//g'
    fi
    touch "$dir/.done"
  done
}
unpack "$T/aars/main" "$T/classes"
unpack "$T/aars/test" "$T/test-classes"

# 2. R for the app and for every library package that reads its own R
libres=()
for d in "$T"/aar/*/res; do [ -d "$d" ] && libres+=(-S "$d"); done
pkgs=androidx.appcompat:androidx.appcompat.resources:androidx.cardview:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core
pkgs=$pkgs:androidx.databinding.library:androidx.databinding.library.baseAdapters:androidx.fragment
pkgs=$pkgs:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.recyclerview:androidx.savedstate
pkgs=$pkgs:androidx.startup:androidx.swiperefreshlayout:androidx.transition:androidx.viewpager2
pkgs=$pkgs:com.google.android.gms.common:com.google.android.material
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK_RES" \
  -S src/main/res "${libres[@]}" --extra-packages "$pkgs" \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_"

# 3. Robolectric reads the manifest and the resource table from here
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.galvedex.busrojeonju
PROPS

# 4. the native stand-in library, its addresses and keys from the build's settings
gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -DSTUB_URL="\"$STUB_URL\"" -DSTUB_SERVICE_KEY="\"$STUB_SERVICE_KEY\"" -DSTUB_WEATHER_KEY="\"$STUB_WEATHER_KEY\"" \
  -o "$T/native/libmy-libs.so" stubs/native/my-libs.c
