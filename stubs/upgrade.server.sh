#!/bin/sh
# Stand-in for the storage system's install script, which both upgrade servers run from the PATH:
#   upgrade.server.sh <dir> <gzip tarball>
# It unpacks the tarball into <dir> and prints INSTALL_STATUS_MESSAGE lines, plain progress lines
# and the done line: "INSTALL_STATUS_MESSAGE: done [0]" on success, [<tar exit code>] when the
# archive cannot be unpacked. A package holding a top-level file "stage2" is a two stage package:
# after stage 1 the script waits for /tmp/Stage2File.tmp, which the server creates to start
# stage 2, then reports stage 2 done and prints one more line.
dir=$1
pkg=$2
echo "INSTALL_STATUS_MESSAGE: unpacking $pkg"
out=$(tar -xzf "$pkg" -C "$dir" 2>&1)
rc=$?
if [ $rc -ne 0 ]; then
    echo "$out"
    echo "INSTALL_STATUS_MESSAGE: done [$rc]"
    exit $rc
fi
# the entries, listed on the error stream
tar -tvzf "$pkg" >&2
echo "Unpacked $(tar -tzf "$pkg" | wc -l) entries into $dir"
echo "INSTALL_STATUS_MESSAGE: done [0]"
tar -tzf "$pkg" | grep -qx '\(\./\)\{0,1\}stage2' || exit 0
# Stage 2 waits for the server's go; it ends when the server that runs it is gone.
while [ ! -e /tmp/Stage2File.tmp ]; do
    kill -0 $PPID 2>/dev/null || exit 1
    sleep 1
done
echo "INSTALL_STATUS_MESSAGE: installing stage 2"
echo "Installed stage 2 from $dir"
echo "INSTALL_STATUS_MESSAGE: done [0]"
echo "Stage 2 finished"
