#!/usr/bin/env python3
"""Stand-in for the app's backend, for running the app and its tests on this machine.

It answers GET <base>/API-V3Cobra.php?mode=... (and POST, whose form body adds to the query)
from data.json (or the data file given as the second argument) and serves the images and stream
files under media/. URLs in the data are paths; answers carry them on the host the request came
to. Likes, dislikes, comments and title requests are kept in memory while it runs. login, active
and restore stand in for the sign-in and licence server: they always refuse.

Usage: server.py [PORT [DATA_FILE]]. Port 0 (the default) takes a free one; the first line
printed is "PORT <n>".
"""
import json
import os
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
QUALITIES = ("480p", "720p", "1080p", "4k")
MEDIA_TYPES = {".png": "image/png", ".m3u8": "application/vnd.apple.mpegurl", ".vtt": "text/vtt"}


class Backend:
    def __init__(self, data):
        self.data = data
        self.lock = threading.Lock()
        self.comments = {}
        self.demands = []

    def find(self, kind, item_id):
        for item in self.data[kind]:
            if str(item["id"]) == item_id:
                return item
        return None

    def answer(self, q, host):
        mode = q.get("mode", "")
        handler = getattr(self, "mode_" + mode, None)
        if handler is None:
            return {"message": "Unknown mode"}
        return link(handler(q), host)

    def mode_packages(self, q):
        return [{"id": p["id"], "category_name": p["name"], "category_icon": p["icon"],
                 "view_order": p["view_order"], "parent": p["parent"],
                 "ch_count": sum(1 for c in self.data["channels"] if c["category_id"] == p["id"])}
                for p in self.data["packages"]]

    def mode_channels(self, q):
        return self.data["channels"]

    def mode_movies_cat(self, q):
        parent = int(q.get("parent", "0"))
        return {"categories": [{"id": c["id"], "category_name": c["name"], "category_icon": c["icon"],
                                "parent": c["parent"]}
                               for c in self.data["movie_categories"] if c["parent"] == parent]}

    @staticmethod
    def movie_row(m):
        return {"id": m["id"], "title": m["title"], "image": m["image"], "url": m["url"],
                "category_id": m["category_id"]}

    def mode_movies(self, q):
        genre, year = q.get("genre", "all"), q.get("year", "all")
        return [self.movie_row(m) for m in self.data["movies"]
                if str(m["category_id"]) == q.get("category_id")
                and genre in ("all", m["genre"]) and year in ("all", m["release_date"][:4])]

    def mode_movies_latest(self, q):
        newest = sorted(self.data["movies"], key=lambda m: m["added"], reverse=True)
        return [self.movie_row(m) for m in newest[:10]]

    def mode_series_latest(self, q):
        newest = sorted(self.data["series"], key=lambda s: s["added"], reverse=True)
        return [{"id": s["id"], "title": s["title"], "image": s["image"]} for s in newest[:10]]

    def mode_series_info(self, q):
        s = self.find("series", q.get("series_id"))
        if s is None:
            return {"message": "No such series"}
        info = {k: s[k] for k in ("id", "title", "image", "plot", "release_date", "rating", "cast",
                                  "trailer", "likes", "dislikes")}
        info["seasons"] = [{"id": season["id"], "title": season["title"],
                            "episodes": [{"id": e["id"], "name": e["name"]} for e in season["episodes"]]}
                           for season in s["seasons"]]
        return info

    def mode_movies_info(self, q):
        m = self.find("movies", q.get("movie_id"))
        if m is None:
            return []
        info = {k: m[k] for k in ("plot", "release_date", "duration", "rating", "MPAA", "cast",
                                  "likes", "dislikes", "genre", "subtitle", "trailer")}
        info["stream_url"] = streams(m)
        return [info]

    def mode_episode_info(self, q):
        for s in self.data["series"]:
            for season in s["seasons"]:
                for e in season["episodes"]:
                    if str(e["id"]) == q.get("movie_id"):
                        info = {"episode_name": e["name"], "stream_url": streams(e)}
                        if "subtitle" in e:
                            info["subtitle"] = e["subtitle"]
                        return [info]
        return []

    def target(self, q):
        kind = "series" if q.get("for") == "series" else "movies"
        return kind, self.find(kind, q.get("series_id" if kind == "series" else "movie_id"))

    def vote(self, q, field):
        kind, item = self.target(q)
        if item is None:
            return {"message": "Not found"}
        if q.get("op") == "add":
            with self.lock:
                item[field] += 1
        return {"message": "Thank you for your vote", field: item[field]}

    def mode_likes(self, q):
        return self.vote(q, "likes")

    def mode_dislikes(self, q):
        return self.vote(q, "dislikes")

    def mode_comment_add(self, q):
        kind, item = self.target(q)
        if item is None:
            return {"message": "Not found"}
        if not q.get("comment", "").strip():
            return {"message": "Please write a comment"}
        comment = {"name": q.get("name") or "Unknown", "comment": q["comment"],
                   "dtime": time.strftime("%Y-%m-%d %H:%M:%S"), "rating": int(q.get("ratingPoints") or 0)}
        with self.lock:
            self.comments.setdefault((kind, item["id"]), []).append(comment)
        return {"message": "Thank you, your comment was added"}

    def mode_comment_get(self, q):
        kind, item = self.target(q)
        return {"comments": self.comments.get((kind, item["id"]), []) if item else []}

    def mode_demand(self, q):
        title = q.get("title", "").strip()
        if not title:
            return {"message": "Please type the title you want"}
        with self.lock:
            self.demands.append({"title": title, "sn": q.get("sn"), "mac": q.get("mac")})
        return {"message": "We received your request for " + title}

    def mode_osd(self, q):
        return {"message": self.data["osd"]}

    def mode_login(self, q):
        return {"status": "error", "message": "Login refused for " + q.get("user", "")}

    def mode_active(self, q):
        return {"status": "error", "message": "Activation code " + q.get("code", "") + " refused"}

    def mode_restore(self, q):
        return {"status": "error", "message": "No subscription to restore for " + q.get("sn", "")}


def streams(item):
    return {quality: item["streams"].get(quality, "") for quality in QUALITIES}


def link(value, host):
    """Puts every media path of an answer on the host the request came to."""
    if isinstance(value, dict):
        return {k: link(v, host) for k, v in value.items()}
    if isinstance(value, list):
        return [link(v, host) for v in value]
    if isinstance(value, str) and value.startswith("/media/"):
        return "http://" + host + value
    return value


class Handler(BaseHTTPRequestHandler):
    backend = None

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path.startswith("/media/"):
            name = os.path.basename(url.path)
            path = os.path.join(HERE, "media", name)
            if not os.path.isfile(path):
                return self.send_error(404)
            kind = MEDIA_TYPES.get(os.path.splitext(name)[1], "application/octet-stream")
            with open(path, "rb") as f:
                return self.send(f.read(), kind)
        if not url.path.endswith("/API-V3Cobra.php"):
            return self.send_error(404)
        query = url.query
        if self.command == "POST":
            query += "&" + self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        q = {k: v[0] for k, v in parse_qs(query, keep_blank_values=True).items()}
        answer = self.backend.answer(q, self.headers.get("Host", "127.0.0.1"))
        self.send(json.dumps(answer).encode("utf-8"), "application/json")

    do_POST = do_GET

    def send(self, body, kind):
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 0
    data_file = sys.argv[2] if len(sys.argv) > 2 else os.path.join(HERE, "data.json")
    with open(data_file, encoding="utf-8") as f:
        Handler.backend = Backend(json.load(f))
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("PORT", server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
