#!/usr/bin/env bash
# Builds the two database assets from the readable schemas in src/main/db with Debian's sqlite3:
#   gymshow_db.sql -> gymshow_db.db (main database, copied by DatabaseHelper at first open)
#   gymshow_fe.sql -> gymshow_fe.db (foods and exercises, attached by DatabaseHelper as DB_FE)
# args: project dir, output assets dir (target/android/assets)
set -euo pipefail
base=$1; out=$2
mkdir -p "$out"
for name in gymshow_db gymshow_fe; do
  rm -f "$out/$name.db"
  sqlite3 -bail "$out/$name.db" < "$base/src/main/db/$name.sql"
done
