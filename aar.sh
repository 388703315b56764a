#!/bin/sh
# Maven fetches the AARs but puts none on a classpath: this unpacks each one's classes into
# target/classes and has aapt make R from the app's resources and theirs (target/r, target/app.ap_).
set -e
rm -rf target/aar target/r
mkdir -p target/aar target/classes target/r
res=""
pkgs=""
for aar in "$@"; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 knows no <id> tag.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res="$res -S $dir/res"
    fi
    if [ -s "$dir/R.txt" ]; then
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J target/r \
    --extra-packages "${pkgs#:}" -F target/app.ap_
