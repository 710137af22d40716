#!/usr/bin/env bash
# Stages the sources that the build compiles (kotlin-maven-plugin has no excludes, so kotlinc and javac
# both read this copy): src/main/java and stubs/, less
#  - the numbered pieces (A.2.java, A.3.kt, ...), which declare their class a second time,
#  - every path listed in build-tools/not-built.txt (the first commit's files not built yet).
# Usage: stage-src.sh <project basedir> <output dir>
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd); OUT=$2
LIST=$BASE/build-tools/not-built.txt
rm -rf "$OUT"; mkdir -p "$OUT"
EXCL=$(mktemp)
{ grep -v '^\s*#' "$LIST" 2>/dev/null | sed 's#^src/main/java/##;/^\s*$/d' || true; } > "$EXCL"
( cd "$BASE/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' \
    | { grep -Ev '\.[0-9]+\.(java|kt)$' || true; } | { grep -vxF -f "$EXCL" || true; } \
    | tar -cf - --files-from=- ) | tar -xf - -C "$OUT"
[ -d "$BASE/stubs" ] && cp -r "$BASE/stubs/." "$OUT/"
rm -f "$EXCL"
echo "[stage-src] $(find "$OUT" -type f | wc -l) source files staged"
