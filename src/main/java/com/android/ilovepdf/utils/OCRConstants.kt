package com.android.ilovepdf.utils

import com.android.ilovepdf.R

/**
 * Language tables for OCR. In `languages` the first value of each pair is the code that names a
 * traineddata file (getFileNameByCode turns "eng" into "eng.traineddata"). The second value is the
 * string resource shown for that code. listOf keeps the written order, so iteration yields
 * languages in this order, and each code appears once. A repeated code would produce a second
 * entry. The resource name need not follow the code: "deu_latf" uses R.string.lang_frk, so
 * renaming one side leaves the other unchanged. Adding a language needs both a code here and a
 * matching string resource, or the R reference will not compile. The enum below is not derived
 * from this list, so an enum value may find no entry here.
 */
object OCRConstants {

    // Tesseract traineddata codes paired with their display name resources
    val languages = listOf<Pair<String, Int>>(
        Pair("afr", R.string.lang_afr),
        Pair("sqi", R.string.lang_sqi),
        Pair("amh", R.string.lang_amh),
        Pair("ara", R.string.lang_ara),
        Pair("asm", R.string.lang_asm),
        Pair("aze", R.string.lang_aze),
        Pair("aze_cyrl", R.string.lang_aze_cyrl),
        Pair("eus", R.string.lang_eus),
        Pair("bel", R.string.lang_bel),
        Pair("ben", R.string.lang_ben),
        Pair("bos", R.string.lang_bos),
        Pair("bre", R.string.lang_bre),
        Pair("bul", R.string.lang_bul),
        Pair("mya", R.string.lang_mya),
        Pair("cat", R.string.lang_cat),
        Pair("ceb", R.string.lang_ceb),
        Pair("chr", R.string.lang_chr),
        Pair("chi_sim", R.string.lang_chi_sim),
        Pair("chi_tra", R.string.lang_chi_tra),
        Pair("cos", R.string.lang_cos),
        Pair("hrv", R.string.lang_hrv),
        Pair("khm", R.string.lang_khm),
        Pair("ces", R.string.lang_ces),
        Pair("dan", R.string.lang_dan),
        Pair("nld", R.string.lang_nld),
        Pair("dzo", R.string.lang_dzo),
        Pair("eng", R.string.lang_eng),
        Pair("enm", R.string.lang_enm),
        Pair("epo", R.string.lang_epo),
        Pair("est", R.string.lang_est),
        Pair("fao", R.string.lang_fao),
        Pair("fil", R.string.lang_fil),
        Pair("fin", R.string.lang_fin),
        Pair("fra", R.string.lang_fra),
        Pair("frm", R.string.lang_frm),
        Pair("deu", R.string.lang_deu),
        Pair("ell", R.string.lang_ell),
        Pair("deu_latf", R.string.lang_frk),
        Pair("glg", R.string.lang_glg),
        Pair("grc", R.string.lang_grc),
        Pair("guj", R.string.lang_guj),
        Pair("kat", R.string.lang_kat),
        Pair("kat_old", R.string.lang_kat_old),
        Pair("hat", R.string.lang_hat),
        Pair("heb", R.string.lang_heb),
        Pair("hin", R.string.lang_hin),
        Pair("hun", R.string.lang_hun),
        Pair("iku", R.string.lang_iku),
        Pair("gle", R.string.lang_gle),
        Pair("ind", R.string.lang_ind),
        Pair("isl", R.string.lang_isl),
        Pair("ita", R.string.lang_ita),
        Pair("ita_old", R.string.lang_ita_old),
        Pair("jav", R.string.lang_jav),
        Pair("jpn", R.string.lang_jpn),
        Pair("kaz", R.string.lang_kaz),
        Pair("kir", R.string.lang_kir),
        Pair("kmr", R.string.lang_kmr),
        Pair("kor", R.string.lang_kor),
        Pair("kan", R.string.lang_kan),
        Pair("lao", R.string.lang_lao),
        Pair("lat", R.string.lang_lat),
        Pair("lav", R.string.lang_lav),
        Pair("lit", R.string.lang_lit),
        Pair("ltz", R.string.lang_ltz),
        Pair("mal", R.string.lang_mal),
        Pair("equ", R.string.lang_equ),
        Pair("mar", R.string.lang_mar),
        Pair("mkd", R.string.lang_mkd),
        Pair("mlt", R.string.lang_mlt),
        Pair("mon", R.string.lang_mon),
        Pair("mri", R.string.lang_mri),
        Pair("msa", R.string.lang_msa),
        Pair("nep", R.string.lang_nep),
        Pair("nor", R.string.lang_nor),
        Pair("oci", R.string.lang_oci),
        Pair("ori", R.string.lang_ori),
        Pair("pan", R.string.lang_pan),
        Pair("fas", R.string.lang_fas),
        Pair("pol", R.string.lang_pol),
        Pair("por", R.string.lang_por),
        Pair("pus", R.string.lang_pus),
        Pair("que", R.string.lang_que),
        Pair("ron", R.string.lang_ron),
        Pair("rus", R.string.lang_rus),
        Pair("san", R.string.lang_san),
        Pair("sin", R.string.lang_sin),
        Pair("gla", R.string.lang_gla),
        Pair("slk", R.string.lang_slk),
        Pair("slv", R.string.lang_slv),
        Pair("snd", R.string.lang_snd),
        Pair("spa", R.string.lang_spa),
        Pair("spa_old", R.string.lang_spa_old),
        Pair("srp", R.string.lang_srp),
        Pair("srp_latn", R.string.lang_srp_latn),
        Pair("sun", R.string.lang_sun),
        Pair("swa", R.string.lang_swa),
        Pair("swe", R.string.lang_swe),
        Pair("syr", R.string.lang_syr),
        Pair("tam", R.string.lang_tam),
        Pair("tat", R.string.lang_tat),
        Pair("tgl", R.string.lang_tgl),
        Pair("tel", R.string.lang_tel),
        Pair("tgk", R.string.lang_tgk),
        Pair("tha", R.string.lang_tha),
        Pair("bod", R.string.lang_bod),
        Pair("tir", R.string.lang_tir),
        Pair("ton", R.string.lang_ton),
        Pair("tur", R.string.lang_tur),
        Pair("uig", R.string.lang_uig),
        Pair("ukr", R.string.lang_ukr),
        Pair("urd", R.string.lang_urd),
        Pair("uzb", R.string.lang_uzb),
        Pair("uzb_cyrl", R.string.lang_uzb_cyrl),
        Pair("vie", R.string.lang_vie),
        Pair("cym", R.string.lang_cym),
        Pair("fry", R.string.lang_fry),
        Pair("yid", R.string.lang_yid),
        Pair("yor", R.string.lang_yor),
    )


    // Maps ISO 639-1 codes to OCR language codes
    enum class IsoToOcrLanguage(val value: String) {
        // Entry names are upper-case ISO 639-1 codes, plus ZH_HANT and ZH_HANS for the two Chinese
        // scripts. Values are three-letter ISO 639-2 codes. The two script entries are declared
        // before ZH, so entries(), values() and ordinal order reach them first, and a first-match
        // scan prefers them over ZH. valueOf needs the exact name with an underscore. It throws
        // IllegalArgumentException for anything else, including lower case or a hyphenated form.
        // The values use the same three-letter form as the list above, e.g. DE is "deu". A reverse
        // lookup from value to entry matches only the exact string stored here.
        ZH_HANT("chi_tra"), // Traditional
        ZH_HANS("chi_sim"), // Simplified

        AA("aar"), // Afar
        AB("abk"), // Abkhazian
        AF("afr"), // Afrikaans
        AK("aka"), // Akan
        SQ("sqi"), // Albanian
        AM("amh"), // Amharic
        AR("ara"), // Arabic
        AN("arg"), // Aragonese
        HY("hye"), // Armenian
        AS("asm"), // Assamese
        AV("ava"), // Avaric
        AE("ave"), // Avestan
        AY("aym"), // Aymara
        AZ("aze"), // Azerbaijani
        BA("bak"), // Bashkir
        BM("bam"), // Bambara
        EU("eus"), // Basque
        BE("bel"), // Belarusian
        BN("ben"), // Bengali
        BH("bih"), // Bihari
        BI("bis"), // Bislama
        BO("bod"), // Tibetan
        BS("bos"), // Bosnian
        BR("bre"), // Breton
        BG("bul"), // Bulgarian
        MY("mya"), // Burmese
        CA("cat"), // Catalan; Valencian
        CS("ces"), // Czech
        CH("cha"), // Chamorro
        CE("che"), // Chechen
        ZH("zho"), // Chinese
        CU("chu"), // Church Slavic; Old Church Slavonic; Church Slavonic; Old Bulgarian; Old Slavonic
        CV("chv"), // Chuvash
        KW("cor"), // Cornish
        CO("cos"), // Corsican
        CR("cre"), // Cree
        CY("cym"), // Welsh
        DA("dan"), // Danish
        DE("deu"), // German
        DV("div"), // Divehi; Dhivehi; Maldivian
        NL("nld"), // Dutch; Flemish
        DZ("dzo"), // Dzongkha
        EL("ell"), // Greek, Modern (1453-)
        EN("eng"), // English
        EO("epo"), // Esperanto
        ET("est"), // Estonian
        EE("ewe"), // Ewe
        FO("fao"), // Faroese
        FA("fas"), // Persian
        FJ("fij"), // Fijian
        FI("fin"), // Finnish
        FR("fra"), // French
        FY("fry"), // Western Frisian
        FF("ful"), // Fulah
        KA("kat"), // Georgian
        GD("gla"), // Gaelic; Scottish Gaelic
        GA("gle"), // Irish
        GL("glg"), // Galician
        GV("glv"), // Manx
        GN("grn"), // Guarani
        GU("guj"), // Gujarati
        HT("hat"), // Haitian; Haitian Creole
        HA("hau"), // Hausa
        HE("heb"), // Hebrew
        HZ("her"), // Herero
        HI("hin"), // Hindi
        HO("hmo"), // Hiri Motu
        HR("hrv"), // Croatian
        HU("hun"), // Hungarian
        IG("ibo"), // Igbo
        IS("isl"), // Icelandic
        IO("ido"), // Ido
        II("iii"), // Sichuan Yi; Nuosu
        IU("iku"), // Inuktitut
        IE("ile"), // Interlingue; Occidental
        IA("ina"), // Interlingua (International Auxiliary Language Association)
        ID("ind"), // Indonesian
        IK("ipk"), // Inupiaq
        IT("ita"), // Italian
        JV("jav"), // Javanese
        JA("jpn"), // Japanese
        KL("kal"), // Kalaallisut; Greenlandic
        KN("kan"), // Kannada
        KS("kas"), // Kashmiri
        KR("kau"), // Kanuri
        KK("kaz"), // Kazakh
        KM("khm"), // Central Khmer
        KI("kik"), // Kikuyu; Gikuyu
        RW("kin"), // Kinyarwanda
        KY("kir"), // Kirghiz; Kyrgyz
        KV("kom"), // Komi
        KG("kon"), // Kongo
        KO("kor"), // Korean
        KJ("kua"), // Kuanyama; Kwanyama
        KU("kur"), // Kurdish
        LO("lao"), // Lao
        LA("lat"), // Latin
        LV("lav"), // Latvian
        LI("lim"), // Limburgan; Limburger; Limburgish
        LN("lin"), // Lingala
        LT("lit"), // Lithuanian
        LB("ltz"), // Luxembourgish; Letzeburgesch
        LU("lub"), // Luba-Katanga
        LG("lug"), // Ganda
        MK("mkd"), // Macedonian
        MH("mah"), // Marshallese
        ML("mal"), // Malayalam
        MI("mri"), // Maori
        MR("mar"), // Marathi
        MS("msa"), // Malay
        MG("mlg"), // Malagasy
        MT("mlt"), // Maltese
        MN("mon"), // Mongolian
        NA("nau"), // Nauru
        NV("nav"), // Navajo; Navaho
        NR("nbl"), // Ndebele, South; South Ndebele
        ND("nde"), // Ndebele, North; North Ndebele
        NG("ndo"), // Ndonga
        NE("nep"), // Nepali
        NN("nno"), // Norwegian Nynorsk; Nynorsk, Norwegian
        NB("nob"), // Bokmål, Norwegian; Norwegian Bokmål
        NO("nor"), // Norwegian
        NY("nya"), // Chichewa; Chewa; Nyanja
        OC("oci"), // Occitan (post 1500)
        OJ("oji"), // Ojibwa
        OR("ori"), // Oriya
        OM("orm"), // Oromo
        OS("oss"), // Ossetian; Ossetic
        PA("pan"), // Panjabi; Punjabi
        PI("pli"), // Pali
        PL("pol"), // Polish
        PT("por"), // Portuguese
        PS("pus"), // Pushto; Pashto
        QU("que"), // Quechua
        RM("roh"), // Romansh
        RO("ron"), // Romanian; Moldavian; Moldovan
        RN("run"), // Rundi
        RU("rus"), // Russian
        SG("sag"), // Sango
        SA("san"), // Sanskrit
        SI("sin"), // Sinhala; Sinhalese
        SK("slk"), // Slovak
        SL("slv"), // Slovenian
        SE("sme"), // Northern Sami
        SM("smo"), // Samoan
        SN("sna"), // Shona
        SD("snd"), // Sindhi
        SO("som"), // Somali
        ST("sot"), // Sotho, Southern
        ES("spa"), // Spanish; Castilian
        SC("srd"), // Sardinian
        SR("srp"), // Serbian
        SS("ssw"), // Swati
        SU("sun"), // Sundanese
        SW("swa"), // Swahili
        SV("swe"), // Swedish
        TY("tah"), // Tahitian
        TA("tam"), // Tamil
        TT("tat"), // Tatar
        TE("tel"), // Telugu
        TG("tgk"), // Tajik
        TL("tgl"), // Tagalog
        TH("tha"), // Thai
        TI("tir"), // Tigrinya
        TO("ton"), // Tonga (Tonga Islands)
        TN("tsn"), // Tswana
        TS("tso"), // Tsonga
        TK("tuk"), // Turkmen
        TR("tur"), // Turkish
        TW("twi"), // Twi
        UG("uig"), // Uighur; Uyghur
        UK("ukr"), // Ukrainian
        UR("urd"), // Urdu
        UZ("uzb"), // Uzbek
        VE("ven"), // Venda
        VI("vie"), // Vietnamese
        VO("vol"), // Volapük
        WA("wln"), // Walloon
        WO("wol"), // Wolof
        XH("xho"), // Xhosa
        YI("yid"), // Yiddish
        YO("yor"), // Yoruba
        ZA("zha"), // Zhuang; Chuang
        ZU("zul")  // Zulu
    }
}
