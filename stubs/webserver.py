#!/usr/bin/env python3
"""Stand-in for the web servers the app calls, on 127.0.0.1 port 80 (stubs/hosts points the fixed
host names checkip.dyndns.org, cdn.testdownloads.example, cdn.testfiles.example and
cdn.download-test.example here).

  /ip          check-IP page naming the caller's own address, in the form that
               NetworkDetailsActivity.getCurrentIP parses (<body>Current IP Address: a.b.c.d</body>)
  /<N>MB.zip   N MiB of data, /1GB.zip 1 GiB: streamed in blocks, Content-Length set
  anything else 404

Start (as root, port 80): nohup python3 stubs/webserver.py >/tmp/webserver.log 2>&1 &
Python 3 standard library only.
"""
import re
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

BLOCK = b"\0" * 65536
SIZES = {"MB": 1024 * 1024, "GB": 1024 * 1024 * 1024}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path = self.path.split("?")[0]
        sized = re.fullmatch(r"/(\d+)(MB|GB)\.zip", path)
        if path == "/ip":
            body = ("<html><head><title>Current IP Check</title></head><body>Current IP Address: "
                    + self.client_address[0] + "</body></html>").encode()
            self.answer("text/html", len(body))
            self.wfile.write(body)
        elif sized:
            left = int(sized.group(1)) * SIZES[sized.group(2)]
            self.answer("application/zip", left)
            try:
                while left > 0:
                    n = min(left, len(BLOCK))
                    self.wfile.write(BLOCK[:n])
                    left -= n
            except (BrokenPipeError, ConnectionResetError):
                pass  # the client stopped its download
        else:
            self.send_error(404)

    def answer(self, content_type, length):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(length))
        self.end_headers()


if __name__ == "__main__":
    ThreadingHTTPServer.daemon_threads = True
    ThreadingHTTPServer.allow_reuse_address = True
    ThreadingHTTPServer(("127.0.0.1", 80), Handler).serve_forever()
