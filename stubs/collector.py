#!/usr/bin/env python3
# Stand-in for the event collector, a server that can't be had here: it listens on a port of this
# machine, prints each event that EventSender posts to it and answers 200.
# Start: python3 stubs/collector.py [port]   (8080 by default)
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer


class Collector(BaseHTTPRequestHandler):
    def do_POST(self):
        print(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode(), flush=True)
        self.send_response(200)
        self.end_headers()


HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Collector).serve_forever()
