#!/usr/bin/env python3
"""Makes the server stand-in's audio files and the app's bundled catalogue from
stubs/server/data/catalogue.json, so that both hold the same presets with the same md5s.

Run from the project root: python3 stubs/server/make_data.py
- data/music/<file>.music and data/music/prew/<file>.prew (<file> as Track.getGoogle_pay_id
  gives it): made only when missing, as a short plain tone (oggenc, Debian's vorbis-tools) that
  ends in eight 0xFF bytes, then enciphered as util/OggUtil reads it: bytes 100..203 and the last
  8 bytes hold DES/ECB/PKCS5 of bytes 100..203 under the key in src/main/assets/icon.apk (stored
  pair-swapped). Needs python3-cryptography.
- src/main/assets/calm_down.ogg: a plain tone, made when missing (OggUtil never touches it).
- src/main/assets/DB/EN.db: always remade: the nine presets (ConsCommon.INIT_TRACK_ID), their
  products and categories, the packages and subscriptions, with the tables and columns that
  util/AssetsDBUtil reads; each track's md5 is that of the file the stand-in serves.
"""
import hashlib
import json
import math
import os
import sqlite3
import struct
import subprocess
import tempfile
import wave

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, "data")
ASSETS = os.path.join(HERE, "..", "..", "src", "main", "assets")
PRESETS = ["Calm Down", "Quick Sleep", "Short Nap", "Counting Sheep", "Deep Sleep",
           "White Noise", "Anxiety Aid", "Inner Balance", "HGH Sleep"]


def file_id(track):
    """Track.getGoogle_pay_id: the product_identifier, else the id lower-cased with '_'."""
    pid = track["product_identifier"]
    return pid if pid and pid != "0" else track["englishname"].replace(" ", "_").lower()


def tone_ogg(path, freq, seconds, serial):
    rate = 8000
    with tempfile.TemporaryDirectory() as tmp:
        wav = os.path.join(tmp, "t.wav")
        with wave.open(wav, "wb") as w:
            w.setnchannels(1)
            w.setsampwidth(2)
            w.setframerate(rate)
            w.writeframes(b"".join(struct.pack("<h", int(8000 * math.sin(2 * math.pi * freq * i / rate)))
                                   for i in range(int(rate * seconds))))
        subprocess.run(["oggenc", "-Q", "-q", "0", "-s", str(serial), "-o", path, wav], check=True)
    with open(path, "ab") as f:
        f.write(b"\xff" * 8)  # what OggUtil leaves at the end once it has deciphered the file


def encipher(path):
    from cryptography.hazmat.primitives.ciphers import Cipher, algorithms, modes
    with open(os.path.join(ASSETS, "icon.apk"), "rb") as f:
        stored = f.read()
    key = bytes(stored[i ^ 1] if (i ^ 1) < len(stored) else stored[i] for i in range(len(stored)))[:8]
    enc = Cipher(algorithms.TripleDES(key), modes.ECB()).encryptor()  # 8-byte key: single DES
    with open(path, "r+b") as f:
        data = bytearray(f.read())
        out = enc.update(bytes(data[100:204]) + b"\x08" * 8) + enc.finalize()
        data[100:204] = out[:104]
        data[-8:] = out[104:]
        f.seek(0)
        f.write(data)


def md5(path):
    with open(path, "rb") as f:
        return hashlib.md5(f.read()).hexdigest()


def main():
    with open(os.path.join(DATA, "catalogue.json"), encoding="utf-8") as f:
        cat = json.load(f)
    os.makedirs(os.path.join(DATA, "music", "prew"), exist_ok=True)
    for i, t in enumerate(cat["tracks"]):
        for path, secs in ((os.path.join(DATA, "music", file_id(t) + ".music"), 1.0),
                           (os.path.join(DATA, "music", "prew", file_id(t) + ".prew"), 0.5)):
            if not os.path.exists(path):
                tone_ogg(path, 220 + 40 * i, secs, 1000 + i)
                encipher(path)
    calm = os.path.join(ASSETS, "calm_down.ogg")
    if not os.path.exists(calm):
        tone_ogg(calm, 220, 1.0, 999)

    tracks = [t for t in cat["tracks"] if t["englishname"] in PRESETS]
    cat_ids = {t["cat_id"] for t in tracks}
    products = [p for p in cat["products"] if p["id"] in cat_ids]
    pids = {p["pid"] for p in products}
    categories = [c for c in cat["categories"] if c["id"] in pids]
    stamp = max(x["updated_at"] for x in tracks + products + categories)

    os.makedirs(os.path.join(ASSETS, "DB"), exist_ok=True)
    db_path = os.path.join(ASSETS, "DB", "EN.db")
    if os.path.exists(db_path):
        os.remove(db_path)
    db = sqlite3.connect(db_path)
    db.executescript("""
        CREATE TABLE track (_id TEXT PRIMARY KEY, des TEXT, cat_id INTEGER, disprice REAL,
            brainstate TEXT, price REAL, name TEXT, length TEXT, md5 TEXT, work_id TEXT, r_01 TEXT);
        CREATE TABLE product (_id TEXT PRIMARY KEY, work_id TEXT, categroy_id INTEGER, name TEXT,
            key_word TEXT, price TEXT, discount_price TEXT, title TEXT, detail TEXT, isnew INTEGER,
            ispackage INTEGER, package_Name TEXT, package_Brainstate TEXT, package_Description TEXT,
            related_Products TEXT, cat_id INTEGER, manual TEXT, r_01 TEXT);
        CREATE TABLE ProductCategoryTable (_id INTEGER PRIMARY KEY, name TEXT);
        CREATE TABLE lutt (_id TEXT PRIMARY KEY, last_update_time INTEGER);
        CREATE TABLE tus_package (package_name TEXT PRIMARY KEY, brainwaves_ids TEXT, des TEXT,
            des_img_url TEXT, discount REAL, display_price TEXT, google_play_id TEXT, price REAL,
            end INTEGER, start INTEGER, title TEXT, weight INTEGER);
        CREATE TABLE subscribe (subscribe_id TEXT PRIMARY KEY, weight INTEGER, sub_des TEXT,
            display_duration TEXT, display_price TEXT, max_down_load_track INTEGER, sub_title TEXT,
            discount REAL, price REAL, discount_id TEXT);
    """)
    for t in tracks:
        price = float(t["price"][1:])
        db.execute("INSERT INTO track VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                   (t["englishname"], t["description"], t["cat_id"], price, t["brainstate"], price,
                    t["name"], t["length"], md5(os.path.join(DATA, "music", file_id(t) + ".music")),
                    t["product_identifier"], t["price"]))
    for p in products:
        db.execute("INSERT INTO product VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                   (p["englishname"], p["cat_identifier"], p["pid"], p["name"], p["keyword"], p["price"],
                    p["price"], p["title"], p["detail"], 1 if p["isnew"] else 0, 1 if p["packagename"] else 0,
                    p["packagename"], p["packagebrainstate"], p["packagedescription"],
                    p["related_products"], p["id"], p["manual"], p["unit"]))
    for c in categories:
        db.execute("INSERT INTO ProductCategoryTable VALUES (?,?)", (c["id"], c["name"]))
    for key in ("category", "product", "track_id"):
        db.execute("INSERT INTO lutt VALUES (?,?)", (key, stamp))
    for k in cat["packages"]:
        db.execute("INSERT INTO tus_package VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",
                   (k["package_name"], k["brainwaves_ids"], k["des"], k["des_img_url"], k["discount"],
                    k["display_price"], k["google_play_id"], k["price"], k["end"], k["start"], k["title"],
                    k["weight"]))
    for s in cat["subscriptions"]:
        db.execute("INSERT INTO subscribe VALUES (?,?,?,?,?,?,?,?,?,?)",
                   (s["ID"], s["weight"], s["description"], s["display_duration"], s["display_price"],
                    s["maxdownload"], s["title"], s["discount"], s["price"], ""))
    db.commit()
    db.close()


if __name__ == "__main__":
    main()
