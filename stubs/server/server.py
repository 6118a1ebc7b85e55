"""Stand-in for the app's web servers (www.tourfinder.example, www.hotels.example, ... and
https://www.contact-form.example/mail.php): one server that builds every answer from data.json
and the request, keeping posted reviews, votes and messages in memory.
Usage: python3 server.py CERT_DIR   (HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443; the
certificate for www.contact-form.example is made in CERT_DIR when missing)."""
import json, os, ssl, struct, subprocess, sys, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs, urlencode

D = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'), encoding='utf-8'))
CATS = {c['id']: c for c in D['cats']}
HOTELS = {h['id']: h for h in D['hotels']}
NAZAR = [dict(n, ok=True) for n in D['nazar']]
MAIL = []
LOCK = threading.Lock()
TRIP = {'1': 'مجردی', '2': 'زوج', '3': 'خانوادگی', '4': 'کاری'}
MONTHS = ['فروردین', 'اردیبهشت', 'خرداد', 'تیر', 'مرداد', 'شهریور', 'مهر', 'آبان', 'آذر', 'دی', 'بهمن', 'اسفند']
ORDER = ['cat', 'cathotel', 'star', 'sherkat', 'sh', 'food', 'mod', 'tarikh', 'ajans', 'emk', 'sort']


def money(n):
    return '{:,}'.format(n) if n else '0'


def nights(t):
    return sum(int(leg[1]) for leg in t['h'])


# the value a tour or hotel has for each filter group
TOUR_KEYS = {'star': lambda t: HOTELS[t['h'][0][0]]['star'], 'sherkat': lambda t: t['sherkat'],
             'sh': lambda t: t['mabda'], 'food': lambda t: D['ghazaha'][int(t['h'][0][2])],
             'mod': lambda t: str(nights(t)), 'tarikh': lambda t: t['tarikh'], 'ajans': lambda t: t['ajans']}
HOTEL_KEYS = {'star': lambda h: h['star'], 'emk': lambda h: h['emk']}
LABEL = {'star': '{} ستاره', 'mod': '{} شب'}
SHOW = {'emk': 'show-em', 'sh': 'show-shahr'}
SORTS = {'new': (lambda x: int(x['id']), True), 'cheap': (lambda t: t['fi'][1], False),
         'exp': (lambda t: t['fi'][1], True), 'short': (nights, False), 'long': (nights, True),
         'date': (lambda t: t['tarikh'], False), 'best': (lambda h: float(score(h)), True),
         'worst': (lambda h: float(score(h)), False), 'stars': (lambda h: h['star'], True),
         'starsasc': (lambda h: h['star'], False), 'off': (lambda h: h.get('off', 0), True),
         'name': (lambda h: h['title'], False)}
TOUR_SORTS = ['exp', 'date', 'cheap', 'long', 'new', 'short']        # sort1 .. sort6
HOTEL_SORTS = ['best', 'worst', 'stars', 'starsasc', 'off', 'name']


def score(h):
    s = [float(n['emtiaz']) for n in NAZAR if n['h'] == h['id'] and n['ok']]
    return '%.1f' % (sum(s) / len(s)) if s else '0'


def as_list(v):
    return v if isinstance(v, list) else [v]


def matches(x, q, keys):
    return all(q[k] in as_list(f(x)) for k, f in keys.items() if k in q)


def link(host, q):
    return 'http://%s/json/?%s' % (host, urlencode([(k, q[k]) for k in ORDER if k in q]))


def filter_entry(host, q, items, keys, sorts, title):
    f = {'onvan': title}
    for i, s in enumerate(sorts):
        f['sort%d' % (i + 1)] = link(host, dict(q, sort=s))
    for k, fn in keys.items():
        vals = sorted({v for x in items for v in as_list(fn(x))})
        opts = []
        for v in vals:
            sel = q.get(k) == v
            u = {a: b for a, b in q.items() if a != k}
            if not sel:
                u[k] = v
            text = D['ajansha'][v]['nam'] if k == 'ajans' else LABEL.get(k, '{}').format(v)
            opts.append({'matn': text, 'urlf': link(host, u), 'select': '1' if sel else '0'})
        f[k] = opts
        f[SHOW.get(k, 'show-' + k)] = 1 if len(opts) > 1 else 0
    f['showall'] = 1 if any(len(f[k]) > 1 for k in keys) else 0
    return f


def ordered(items, q, default):
    key, rev = SORTS.get(q.get('sort', default), SORTS[default])
    return sorted(items, key=key, reverse=rev)


def tour_row(t, banner='0', url='0'):
    h = HOTELS[t['h'][0][0]]
    return {'title': t['title'], 'pozrang': t.get('p', '0'), 'vijeaval': t.get('v', '0'),
            'ajans': D['ajansha'][t['ajans']]['nam'], 'modat': str(nights(t)), 'fi': money(t['fi'][1]),
            'idpage': t['id'], 'hotel': h['title'], 'banurl': url, 'banpic': banner}


def joz(t):
    c = CATS[t['cat']]
    city = D['shahrha'][c['shahr']]
    a = D['ajansha'][t['ajans']]
    j = {'fi1': money(t['fi'][0]), 'fi2': money(t['fi'][1]), 'fi3': money(t['fi'][2]),
         'fik': money(t['fi'][3]), 'fik0': money(t['fi'][4]), 'tarikh': t['tarikh'], 'mabda': t['mabda'],
         'expirez': t.get('x', '0'), 'esmshahr': c['shahr'], 'saat': t['saat'], 'titr': t['title'],
         'khadamat': D['khadamat'], 'tozihat': D['tozihat'], 'ajansj': a['nam'], 'tel': a['tel'],
         'web': a['web'], 'adres': a['adres'], 'email': a['email'], 'sherkat': t['sherkat'],
         'modatkol': str(nights(t)), 'idpage2': t['id']}
    j.update({k: city[k] for k in ('tafazol', 'esmarz', 'fiarz', 'iconz', 'temp', 'hi', 'low', 'madarek')})
    for i in range(3):
        leg = t['h'][i] if i < len(t['h']) else None
        h = HOTELS[leg[0]] if leg else None
        n = str(i + 1)
        j.update({'shahr' + n: CATS[h['cat']]['shahr'] if h else '0', 'modat' + n: leg[1] if leg else '0',
                  'hotel' + n: h['title'] if h else '0', 'star' + n: h['star'] if h else '0',
                  'ghazaicon' + n: leg[2] if leg else '0', 'ghaza' + n: D['ghazaha'][int(leg[2])] if leg else '0',
                  'hotelid' + n: h['id'] if h else '0'})
    return j


def hotel_row(h):
    return {'title': h['title'], 'entitle': h['entitle'], 'emtiaz': score(h), 'star': h['star'],
            'ax': 'http://www.hotels.example/img/hotel-%s.png' % h['id'], 'idpage': h['id']}


def cat_list(group):
    rows = [{'id': c['id'], 'name': c['name'], 'number': str(sum(t['cat'] == c['id'] for t in D['tours']))}
            for c in D['cats'] if c['g'] == group]
    return rows or [{'id': 'nist', 'name': '', 'number': '0'}]


def groups(pairs, count):
    res = {}
    for c, name in pairs:
        res.setdefault('ایران' if c['g'] == 'iran' else c['g'], []).append((c, name))
    # every child carries its group's total, which the group row shows
    return {g: [{'id': c['id'], 'name': n, 'number': str(sum(count(x) for x, _ in cs))} for c, n in cs]
            for g, cs in res.items()}


def api(host, q, form):
    tours, hotels = D['tours'], D['hotels']
    if 'catiran' in q:
        return {'catiran': cat_list('iran')}
    if 'catlast' in q:
        return {'catlast': cat_list('last')}
    if 'allcat' in q:
        return groups([(c, c['name']) for c in D['cats'] if c['g'] not in ('iran', 'last')],
                      lambda c: sum(t['cat'] == c['id'] for t in tours))
    if 'allhotel' in q:
        return groups([(c, 'هتل های ' + c['shahr']) for c in D['cats'] if any(h['cat'] == c['id'] for h in hotels)],
                      lambda c: sum(h['cat'] == c['id'] for h in hotels))
    if 'cat' in q:
        ids = [i for i in q['cat'].split(',') if i]
        c = CATS.get(ids[0] if ids else '', {})
        if not c:  # a category the server does not know is an error
            return None
        mine = [t for t in tours if t['cat'] in ids]
        found = ordered([t for t in mine if matches(t, q, TOUR_KEYS)], q, 'new')
        rows = [tour_row(t) for t in found]
        for pos in (10, 20, 30):  # the category's banner goes in as rows 10, 20 and 30
            if 'ban' in c and len(rows) >= pos:
                rows.insert(pos, tour_row(next(t for t in tours if t['id'] == c['ban'][0]),
                                          'http://%s/img/banner-%s.png' % (host, c['id']), c['ban'][1]))
        # options come from every tour of the same kind (domestic, a foreign region, last-minute)
        pool = [t for t in tours if CATS[t['cat']]['g'] == c.get('g')]
        f = filter_entry(host, q, pool, TOUR_KEYS, TOUR_SORTS, c.get('name', ''))
        p1, p2 = [t['fi'][1] for t in mine] or [0], [t['fi'][1] for t in found] or [0]
        f.update({'fi-max': money(max(p1)), 'fi-min': money(min(p1)), 'fi-max1': money(max(p2)),
                  'fi-min1': money(min(p2))})
        return {'tur': rows or None, 'filter': [f]}
    if 'single' in q:
        found = [joz(t) for t in tours if t['id'] == q['single']]
        return {'joz': found} if found else None
    if 'fav' in q:
        ids = [i for i in q['fav'].split(',') if i]
        # a favourites row shows hotel1 as the star count of the first hotel
        return {'joz': [dict(joz(t), hotel1=HOTELS[t['h'][0][0]]['star']) for i in ids for t in tours if t['id'] == i]}
    if 'favh' in q:
        return {'hotel': [hotel_row(HOTELS[i]) for i in q['favh'].split(',') if i in HOTELS]}
    if 'cathotel' in q:
        c = CATS.get(q['cathotel'], {})
        if not c:  # an unknown hotel group is a server error
            return None
        found = [h for h in hotels if h['cat'] == q['cathotel'] and matches(h, q, HOTEL_KEYS)]
        return {'hotel': [hotel_row(h) for h in ordered(found, q, 'best')],
                'filter': [filter_entry(host, q, hotels, HOTEL_KEYS, HOTEL_SORTS, 'هتل های ' + c.get('shahr', ''))]}
    if 'searchhotel' in q:
        s = q.get('ss', '').strip().lower()
        found = [hotel_row(h) for h in hotels if s and (s in h['title'].lower() or s in h['entitle'].lower())]
        return {'zz': '0' if found else '1', 'hotel': found}
    if 'singlehotel' in q:
        h = HOTELS.get(q['singlehotel'])
        if not h:
            return None
        return {'singlehotel': [{'id': h['id'], 'title': h['title'], 'entitle': h['entitle'], 'star': h['star'],
                                 'emtiaz': score(h), 'adres': h['adres'], 'ax': hotel_row(h)['ax']}],
                'aks': [{'ax': 'http://www.hotels.example/img/hotel-%s-%d.png' % (h['id'], i + 1), 'title': a}
                        for i, a in enumerate(h['aks'])],
                'nazar': [{k: str(n[k]) for k in ('id', 'matn', 'nam', 'emtiaz', 'safar', 'tarikh', 'like', 'dislike')}
                          for n in NAZAR if n['h'] == h['id'] and n['ok']]}
    if 'nazarlike' in q and form is not None:
        n = next((n for n in NAZAR if n['id'] == form.get('comid')), None)
        kind = {'c_like': 'like', 'c_dislike': 'dislike'}.get(form.get('comlike'))
        if not n or not kind:
            return None
        n[kind] += 1
        return 'ok'
    if 'nazarhotel' in q and form is not None:
        if not form.get('nam') or not form.get('email') or form.get('idpost') not in HOTELS:
            return None
        r = [int(form.get(k, 0) or 0) for k in ('food', 'clean', 'raftar', 'fi', 'adres', 'emkanat')]
        mah = form.get('mah', '')
        NAZAR.append({'id': str(max(int(n['id']) for n in NAZAR) + 1), 'h': form['idpost'], 'nam': form['nam'],
                      'email': form['email'], 'matn': form.get('text', ''), 'emtiaz': '%.1f' % (sum(r) / 3.0),
                      'safar': TRIP.get(form.get('safartype'), ''),
                      'tarikh': (MONTHS[int(mah) - 1] + ' ' if mah.isdigit() and 0 < int(mah) < 13 else '') + form.get('sal', ''),
                      'pishnahad': form.get('pishnahad', ''), 'like': 0, 'dislike': 0, 'ok': False})
        return 'ok'
    return None


def png(name):
    r, g, b = (zlib.crc32(name.encode()) >> s & 0xff for s in (16, 8, 0))
    raw = (b'\0' + bytes((r, g, b)) * 32) * 32
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 32, 32, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


class Handler(BaseHTTPRequestHandler):
    def answer(self, form=None):
        u = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(u.query, keep_blank_values=True).items()}
        host = (self.headers.get('Host') or 'localhost').split(':')[0]
        with LOCK:
            if u.path.endswith('.png') and form is None:
                return self.send(200, 'image/png', png(u.path.rsplit('/', 1)[-1]))
            if u.path == '/debug':
                body = {'nazar': NAZAR, 'mail': MAIL}
            elif u.path == '/mail.php' and form is not None:
                if not all(form.get(k, '').strip() for k in ('name', 'email', 'message')):  # spaces alone count as blank
                    body = None
                else:
                    MAIL.append({k: form[k] for k in ('name', 'email', 'message')})
                    body = 'ok'
            elif u.path.rstrip('/') == '/json':
                body = api(host, q, form)
            else:
                body = None
        if body is None:
            return self.send(404 if form is None else 400, 'text/plain; charset=utf-8', b'error')
        if isinstance(body, str):
            return self.send(200, 'text/plain; charset=utf-8', body.encode())
        self.send(200, 'application/json; charset=utf-8', json.dumps(body, ensure_ascii=False).encode())

    def send(self, code, kind, data):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.answer()

    def do_POST(self):
        n = int(self.headers.get('Content-Length') or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(n).decode('utf-8'), keep_blank_values=True).items()}
        self.answer(form)


def main():
    d = sys.argv[1] if len(sys.argv) > 1 else '.'
    cert, key = os.path.join(d, 'cert.pem'), os.path.join(d, 'key.pem')
    if not os.path.exists(cert):
        os.makedirs(d, exist_ok=True)
        subprocess.run(['openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-nodes', '-days', '3650',
                        '-keyout', key, '-out', cert, '-subj', '/CN=www.contact-form.example',
                        '-addext', 'subjectAltName=DNS:www.contact-form.example'], check=True,
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    https = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    ctx.load_cert_chain(cert, key)
    https.socket = ctx.wrap_socket(https.socket, server_side=True)
    threading.Thread(target=https.serve_forever, daemon=True).start()
    ThreadingHTTPServer(('127.0.0.1', 80), Handler).serve_forever()


if __name__ == '__main__':
    main()
