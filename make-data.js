// Writes data.json for Data.java from the quran-json package: surahs 93 to 114 only.
// Entry 0 is the Arabic text ("ar"); the other entries are translations, English at index 3.
const fs = require('fs');
const path = require('path');
const dist = path.join(__dirname, 'node_modules', 'quran-json', 'dist');
const langs = ['ar', 'id', 'ur', 'en', 'tr'];
const read = (lang) => JSON.parse(fs.readFileSync(
    path.join(dist, lang === 'ar' ? 'quran.json' : 'quran_' + lang + '.json'), 'utf8')).slice(92);
const english = read('en');
const data = langs.map((lang) => ({
  lang_id: lang,
  sura2: read(lang).map((sura, i) => ({
    tname: sura.transliteration,
    ename: english[i].translation,
    name: sura.name,
    aya2: sura.verses.map((aya) => ({ text: lang === 'ar' ? aya.text : aya.translation })),
  })),
}));
const out = process.argv[2];
fs.mkdirSync(path.dirname(out), { recursive: true });
fs.writeFileSync(out, JSON.stringify(data));
