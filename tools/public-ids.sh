#!/usr/bin/env bash
# Writes <out>/values/public.xml: pins every resource that the given res folders define to the id that the
# committed gsp/zxqy/R.java gives it, so that the committed R classes stay right. Ids of R are all declared,
# since aapt pins an id only when it is declared in values.
# Usage: public-ids.sh <out> <res folder>...
set -eu
out=$1; shift
r="$(dirname "$0")/../src/main/java/gsp/zxqy/R.java"
mkdir -p "$out/values"
defined="$out.defined"
for res in "$@"; do
  for d in "$res"/*/; do
    t=$(basename "$d"); t=${t%%-*}
    if [ "$t" = values ]; then
      cat "$d"*.xml 2>/dev/null | tr '\n' ' ' | grep -oE '<(string|color|dimen|style|string-array|integer-array|array|attr|bool|integer|plurals|item type="[a-z]+")[^>]* name="[^":]+"|<(string|color|dimen|style|string-array|integer-array|array|attr|bool|integer|plurals) name="[^":]+"' |
        sed -E 's/^<item type="([a-z]+)".* name="([^"]+)"$/\1 \2/; s/^<(string-array|integer-array)[^"]*name="([^"]+)"$/array \2/; s/^<([a-z-]+)[^"]*name="([^"]+)"$/\1 \2/'
    else
      for f in "$d"*; do [ -f "$f" ] || continue; n=$(basename "$f"); echo "$t ${n%%.*}"; done
    fi
  done
done | sort -u > "$defined"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  awk '
    FNR == NR { want[$1 " " $2] = 1; next }
    /public static final class [a-z]+ \{/ { type = $5 }
    /public static final int [A-Za-z0-9_]+ = [0-9]+;/ {
      name = $5; v = $7; sub(/;/, "", v)
      if (type == "id") printf "  <item type=\"id\" name=\"%s\"/>\n  <public type=\"id\" name=\"%s\" id=\"0x%08x\"/>\n", name, name, v
      else if (type != "styleable") ids[type " " name] = v
    }
    END {
      for (k in want) { split(k, p, " "); t = p[1]; nm = p[2]; rn = nm; gsub(/\./, "_", rn)
        if ((t " " rn) in ids) printf "  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", t, nm, ids[t " " rn] }
    }' "$defined" "$r"
  echo '</resources>'
} > "$out/values/public.xml"
