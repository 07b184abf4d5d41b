#!/usr/bin/env python3
"""Stand-in for the whois server that AsnLookup queries (whois.radb.net, which stubs/hosts points
here), on 127.0.0.1 port 43. For a queried address it answers a "route:" and an "origin:" line for
each route of whois_routes.txt (beside this file, lines "<cidr> <origin AS>") that contains the
address, then closes; for any other query it answers nothing.

Start (as root, port 43): nohup python3 stubs/whois.py >/tmp/whois.log 2>&1 &
Python 3 standard library only.
"""
import ipaddress
import os
import socketserver

ROUTES = os.path.join(os.path.dirname(os.path.abspath(__file__)), "whois_routes.txt")


class Handler(socketserver.StreamRequestHandler):
    def handle(self):
        query = self.rfile.readline().decode("ascii", "replace").strip()
        try:
            address = ipaddress.ip_address(query)
        except ValueError:
            return
        with open(ROUTES) as routes:
            for line in routes:
                fields = line.split()
                if len(fields) == 2 and address in ipaddress.ip_network(fields[0]):
                    self.wfile.write(("route:      %s\norigin:     %s\n\n" % tuple(fields)).encode())


if __name__ == "__main__":
    socketserver.ThreadingTCPServer.daemon_threads = True
    socketserver.ThreadingTCPServer.allow_reuse_address = True
    socketserver.ThreadingTCPServer(("127.0.0.1", 43), Handler).serve_forever()
