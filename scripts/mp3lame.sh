#!/usr/bin/env bash
# Run by Maven at generate-sources (pom.xml, execution "mp3lame"), with the project's root as its argument.
# Builds MP3Recorder's JNI library (stubs/jni/mp3lame.c, on Debian's libmp3lame-dev) into target/native/libmp3lame.so,
# for this machine's architecture; the tests find it through java.library.path.
set -euo pipefail
base=$1
jdk=$(java -XshowSettings:properties -version 2>&1 | sed -n 's/^ *java\.home = //p')
mkdir -p "$base/target/native"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" "$base/stubs/jni/mp3lame.c" \
    -o "$base/target/native/libmp3lame.so" -lmp3lame
