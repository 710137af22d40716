package com.raldedex;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static final int ic_list_ad = 2131231359;

        /** @drawable/ic_list_ae */
        public static final int ic_list_ae = 2131231360;

        /** @drawable/ic_list_af */
        public static final int ic_list_af = 2131231361;

        /** @drawable/ic_list_ag */
        public static final int ic_list_ag = 2131231362;

        /** @drawable/ic_list_ai */
        public static final int ic_list_ai = 2131231363;

        /** @drawable/ic_list_al */
        public static final int ic_list_al = 2131231364;

        /** @drawable/ic_list_am */
        public static final int ic_list_am = 2131231365;

        /** @drawable/ic_list_an */
        public static final int ic_list_an = 2131231366;

        /** @drawable/ic_list_ao */
        public static final int ic_list_ao = 2131231367;

        /** @drawable/ic_list_aq */
        public static final int ic_list_aq = 2131231368;

        /** @drawable/ic_list_ar */
        public static final int ic_list_ar = 2131231369;

        /** @drawable/ic_list_as */
        public static final int ic_list_as = 2131231370;

        /** @drawable/ic_list_at */
        public static final int ic_list_at = 2131231371;

        /** @drawable/ic_list_au */
        public static final int ic_list_au = 2131231372;

        /** @drawable/ic_list_aw */
        public static final int ic_list_aw = 2131231373;

        public static final int ic_list_ax = 2131231374;

        /** @drawable/ic_list_az */
        public static final int ic_list_az = 2131231375;

        /** @drawable/ic_list_ba */
        public static final int ic_list_ba = 2131231376;

        public static final int ic_list_abkhazia = 2131231358;

        public static final int ic_list_basque_country = 2131231377;

        /** @drawable/ic_list_bb */
        public static final int ic_list_bb = 2131231378;

        /** @drawable/ic_list_bd */
        public static final int ic_list_bd = 2131231379;

        /** @drawable/ic_list_be */
        public static final int ic_list_be = 2131231380;

        /** @drawable/ic_list_bf */
        public static final int ic_list_bf = 2131231381;

        /** @drawable/ic_list_bg */
        public static final int ic_list_bg = 2131231382;

        /** @drawable/ic_list_bh */
        public static final int ic_list_bh = 2131231383;

        /** @drawable/ic_list_bi */
        public static final int ic_list_bi = 2131231384;

        /** @drawable/ic_list_bj */
        public static final int ic_list_bj = 2131231385;

        /** @drawable/ic_list_bl */
        public static final int ic_list_bl = 2131231386;

        /** @drawable/ic_list_bm */
        public static final int ic_list_bm = 2131231387;

        /** @drawable/ic_list_bn */
        public static final int ic_list_bn = 2131231388;

        /** @drawable/ic_list_bo */
        public static final int ic_list_bo = 2131231389;

        /** @drawable/ic_list_br */
        public static final int ic_list_br = 2131231390;

        public static final int ic_list_british_antarctic_territory = 2131231391;

        /** @drawable/ic_list_bs */
        public static final int ic_list_bs = 2131231392;

        /** @drawable/ic_list_bt */
        public static final int ic_list_bt = 2131231393;

        /** @drawable/ic_list_bw */
        public static final int ic_list_bw = 2131231394;

        /** @drawable/ic_list_by */
        public static final int ic_list_by = 2131231395;

        /** @drawable/ic_list_bz */
        public static final int ic_list_bz = 2131231396;

        /** @drawable/ic_list_ca */
        public static final int ic_list_ca = 2131231397;

        /** @drawable/ic_list_cc */
        public static final int ic_list_cc = 2131231398;

        /** @drawable/ic_list_cd */
        public static final int ic_list_cd = 2131231399;

        /** @drawable/ic_list_cf */
        public static final int ic_list_cf = 2131231400;

        /** @drawable/ic_list_cg */
        public static final int ic_list_cg = 2131231401;

        /** @drawable/ic_list_ch */
        public static final int ic_list_ch = 2131231402;

        /** @drawable/ic_list_ci */
        public static final int ic_list_ci = 2131231403;

        /** @drawable/ic_list_ck */
        public static final int ic_list_ck = 2131231404;

        /** @drawable/ic_list_cl */
        public static final int ic_list_cl = 2131231405;

        /** @drawable/ic_list_cm */
        public static final int ic_list_cm = 2131231406;

        /** @drawable/ic_list_cn */
        public static final int ic_list_cn = 2131231407;

        /** @drawable/ic_list_co */
        public static final int ic_list_co = 2131231408;

        public static final int ic_list_commonwealth = 2131231409;

        /** @drawable/ic_list_cr */
        public static final int ic_list_cr = 2131231410;

        /** @drawable/ic_list_cu */
        public static final int ic_list_cu = 2131231411;

        /** @drawable/ic_list_cv */
        public static final int ic_list_cv = 2131231412;

        /** @drawable/ic_list_cw */
        public static final int ic_list_cw = 2131231413;

        /** @drawable/ic_list_cx */
        public static final int ic_list_cx = 2131231414;

        /** @drawable/ic_list_cy */
        public static final int ic_list_cy = 2131231415;

        /** @drawable/ic_list_cz */
        public static final int ic_list_cz = 2131231416;

        /** @drawable/ic_list_de */
        public static final int ic_list_de = 2131231417;

        /** @drawable/ic_list_dj */
        public static final int ic_list_dj = 2131231418;

        /** @drawable/ic_list_dk */
        public static final int ic_list_dk = 2131231419;

        /** @drawable/ic_list_dm */
        public static final int ic_list_dm = 2131231420;

        /** @drawable/ic_list_do */
        public static final int ic_list_do = 2131231421;

        /** @drawable/ic_list_dz */
        public static final int ic_list_dz = 2131231422;

        /** @drawable/ic_list_ec */
        public static final int ic_list_ec = 2131231423;

        /** @drawable/ic_list_ee */
        public static final int ic_list_ee = 2131231424;

        /** @drawable/ic_list_eg */
        public static final int ic_list_eg = 2131231425;

        /** @drawable/ic_list_eh */
        public static final int ic_list_eh = 2131231426;

        public static final int ic_list_england = 2131231427;

        /** @drawable/ic_list_er */
        public static final int ic_list_er = 2131231428;

        /** @drawable/ic_list_es */
        public static final int ic_list_es = 2131231429;

        /** @drawable/ic_list_et */
        public static final int ic_list_et = 2131231430;

        public static final int ic_list_eu = 2131231431;

        /** @drawable/ic_list_fi */
        public static final int ic_list_fi = 2131231432;

        /** @drawable/ic_list_fj */
        public static final int ic_list_fj = 2131231433;

        /** @drawable/ic_list_fk */
        public static final int ic_list_fk = 2131231434;

        /** @drawable/ic_list_fm */
        public static final int ic_list_fm = 2131231435;

        /** @drawable/ic_list_fo */
        public static final int ic_list_fo = 2131231436;

        /** @drawable/ic_list_fr */
        public static final int ic_list_fr = 2131231437;

        /** @drawable/ic_list_ga */
        public static final int ic_list_ga = 2131231438;

        /** @drawable/ic_list_gb */
        public static final int ic_list_gb = 2131231439;

        /** @drawable/ic_list_gd */
        public static final int ic_list_gd = 2131231440;

        /** @drawable/ic_list_ge */
        public static final int ic_list_ge = 2131231441;

        /** @drawable/ic_list_gg */
        public static final int ic_list_gg = 2131231442;

        /** @drawable/ic_list_gh */
        public static final int ic_list_gh = 2131231443;

        /** @drawable/ic_list_gi */
        public static final int ic_list_gi = 2131231444;

        /** @drawable/ic_list_gl */
        public static final int ic_list_gl = 2131231445;

        /** @drawable/ic_list_gm */
        public static final int ic_list_gm = 2131231446;

        /** @drawable/ic_list_gn */
        public static final int ic_list_gn = 2131231447;

        public static final int ic_list_gosquared = 2131231448;

        /** @drawable/ic_list_gq */
        public static final int ic_list_gq = 2131231449;

        /** @drawable/ic_list_gr */
        public static final int ic_list_gr = 2131231450;

        public static final int ic_list_gs = 2131231451;

        /** @drawable/ic_list_gt */
        public static final int ic_list_gt = 2131231452;

        /** @drawable/ic_list_gu */
        public static final int ic_list_gu = 2131231453;

        /** @drawable/ic_list_gw */
        public static final int ic_list_gw = 2131231454;

        /** @drawable/ic_list_gy */
        public static final int ic_list_gy = 2131231455;

        /** @drawable/ic_list_hk */
        public static final int ic_list_hk = 2131231456;

        /** @drawable/ic_list_hn */
        public static final int ic_list_hn = 2131231457;

        /** @drawable/ic_list_hr */
        public static final int ic_list_hr = 2131231458;

        /** @drawable/ic_list_ht */
        public static final int ic_list_ht = 2131231459;

        /** @drawable/ic_list_hu */
        public static final int ic_list_hu = 2131231460;

        public static final int ic_list_ic = 2131231461;

        /** @drawable/ic_list_id */
        public static final int ic_list_id = 2131231462;

        /** @drawable/ic_list_ie */
        public static final int ic_list_ie = 2131231463;

        /** @drawable/ic_list_il */
        public static final int ic_list_il = 2131231464;

        /** @drawable/ic_list_im */
        public static final int ic_list_im = 2131231465;

        /** @drawable/ic_list_in */
        public static final int ic_list_in = 2131231466;

        /** @drawable/ic_list_iq */
        public static final int ic_list_iq = 2131231467;

        /** @drawable/ic_list_ir */
        public static final int ic_list_ir = 2131231468;

        /** @drawable/ic_list_is */
        public static final int ic_list_is = 2131231469;

        /** @drawable/ic_list_it */
        public static final int ic_list_it = 2131231470;

        /** @drawable/ic_list_je */
        public static final int ic_list_je = 2131231471;

        /** @drawable/ic_list_jm */
        public static final int ic_list_jm = 2131231472;

        /** @drawable/ic_list_jo */
        public static final int ic_list_jo = 2131231473;

        /** @drawable/ic_list_jp */
        public static final int ic_list_jp = 2131231474;

        /** @drawable/ic_list_ke */
        public static final int ic_list_ke = 2131231475;

        /** @drawable/ic_list_kg */
        public static final int ic_list_kg = 2131231476;

        /** @drawable/ic_list_kh */
        public static final int ic_list_kh = 2131231477;

        /** @drawable/ic_list_ki */
        public static final int ic_list_ki = 2131231478;

        /** @drawable/ic_list_km */
        public static final int ic_list_km = 2131231479;

        /** @drawable/ic_list_kn */
        public static final int ic_list_kn = 2131231480;

        public static final int ic_list_kosovo = 2131231481;

        /** @drawable/ic_list_kp */
        public static final int ic_list_kp = 2131231482;

        /** @drawable/ic_list_kr */
        public static final int ic_list_kr = 2131231483;

        /** @drawable/ic_list_kw */
        public static final int ic_list_kw = 2131231484;

        /** @drawable/ic_list_ky */
        public static final int ic_list_ky = 2131231485;

        /** @drawable/ic_list_kz */
        public static final int ic_list_kz = 2131231486;

        /** @drawable/ic_list_la */
        public static final int ic_list_la = 2131231487;

        /** @drawable/ic_list_lb */
        public static final int ic_list_lb = 2131231488;

        /** @drawable/ic_list_lc */
        public static final int ic_list_lc = 2131231489;

        /** @drawable/ic_list_li */
        public static final int ic_list_li = 2131231490;

        /** @drawable/ic_list_lk */
        public static final int ic_list_lk = 2131231491;

        /** @drawable/ic_list_lr */
        public static final int ic_list_lr = 2131231492;

        /** @drawable/ic_list_ls */
        public static final int ic_list_ls = 2131231493;

        /** @drawable/ic_list_lt */
        public static final int ic_list_lt = 2131231494;

        /** @drawable/ic_list_lu */
        public static final int ic_list_lu = 2131231495;

        /** @drawable/ic_list_lv */
        public static final int ic_list_lv = 2131231496;

        /** @drawable/ic_list_ly */
        public static final int ic_list_ly = 2131231497;

        /** @drawable/ic_list_ma */
        public static final int ic_list_ma = 2131231498;

        public static final int ic_list_mars = 2131231499;

        /** @drawable/ic_list_mc */
        public static final int ic_list_mc = 2131231500;

        /** @drawable/ic_list_md */
        public static final int ic_list_md = 2131231501;

        /** @drawable/ic_list_me */
        public static final int ic_list_me = 2131231502;

        /** @drawable/ic_list_mf */
        public static final int ic_list_mf = 2131231503;

        /** @drawable/ic_list_mg */
        public static final int ic_list_mg = 2131231504;

        /** @drawable/ic_list_mh */
        public static final int ic_list_mh = 2131231505;

        /** @drawable/ic_list_mk */
        public static final int ic_list_mk = 2131231506;

        /** @drawable/ic_list_ml */
        public static final int ic_list_ml = 2131231507;

        /** @drawable/ic_list_mm */
        public static final int ic_list_mm = 2131231508;

        /** @drawable/ic_list_mn */
        public static final int ic_list_mn = 2131231509;

        /** @drawable/ic_list_mo */
        public static final int ic_list_mo = 2131231510;

        /** @drawable/ic_list_mp */
        public static final int ic_list_mp = 2131231511;

        public static final int ic_list_mq = 2131231512;

        /** @drawable/ic_list_mr */
        public static final int ic_list_mr = 2131231513;

        /** @drawable/ic_list_ms */
        public static final int ic_list_ms = 2131231514;

        /** @drawable/ic_list_mt */
        public static final int ic_list_mt = 2131231515;

        /** @drawable/ic_list_mu */
        public static final int ic_list_mu = 2131231516;

        /** @drawable/ic_list_mv */
        public static final int ic_list_mv = 2131231517;

        /** @drawable/ic_list_mw */
        public static final int ic_list_mw = 2131231518;

        /** @drawable/ic_list_mx */
        public static final int ic_list_mx = 2131231519;

        /** @drawable/ic_list_my */
        public static final int ic_list_my = 2131231520;

        /** @drawable/ic_list_mz */
        public static final int ic_list_mz = 2131231521;

        /** @drawable/ic_list_na */
        public static final int ic_list_na = 2131231522;

        public static final int ic_list_nagorno_karabakh = 2131231523;

        public static final int ic_list_nato = 2131231524;

        /** @drawable/ic_list_nc */
        public static final int ic_list_nc = 2131231525;

        /** @drawable/ic_list_ne */
        public static final int ic_list_ne = 2131231526;

        public static final int ic_list_nf = 2131231527;

        /** @drawable/ic_list_ng */
        public static final int ic_list_ng = 2131231528;

        /** @drawable/ic_list_ni */
        public static final int ic_list_ni = 2131231529;

        /** @drawable/ic_list_nl */
        public static final int ic_list_nl = 2131231530;

        /** @drawable/ic_list_no */
        public static final int ic_list_no = 2131231531;

        public static final int ic_list_northern_cyprus = 2131231532;

        /** @drawable/ic_list_np */
        public static final int ic_list_np = 2131231533;

        /** @drawable/ic_list_nr */
        public static final int ic_list_nr = 2131231534;

        /** @drawable/ic_list_nu */
        public static final int ic_list_nu = 2131231535;

        /** @drawable/ic_list_nz */
        public static final int ic_list_nz = 2131231536;

        public static final int ic_list_olympics = 2131231537;

        /** @drawable/ic_list_om */
        public static final int ic_list_om = 2131231538;

        /** @drawable/ic_list_pa */
        public static final int ic_list_pa = 2131231539;

        /** @drawable/ic_list_pe */
        public static final int ic_list_pe = 2131231540;

        /** @drawable/ic_list_pf */
        public static final int ic_list_pf = 2131231541;

        /** @drawable/ic_list_pg */
        public static final int ic_list_pg = 2131231542;

        /** @drawable/ic_list_ph */
        public static final int ic_list_ph = 2131231543;

        /** @drawable/ic_list_pk */
        public static final int ic_list_pk = 2131231544;

        /** @drawable/ic_list_pl */
        public static final int ic_list_pl = 2131231545;

        /** @drawable/ic_list_pn */
        public static final int ic_list_pn = 2131231546;

        /** @drawable/ic_list_pr */
        public static final int ic_list_pr = 2131231547;

        /** @drawable/ic_list_ps */
        public static final int ic_list_ps = 2131231548;

        /** @drawable/ic_list_pt */
        public static final int ic_list_pt = 2131231549;

        /** @drawable/ic_list_pw */
        public static final int ic_list_pw = 2131231550;

        /** @drawable/ic_list_py */
        public static final int ic_list_py = 2131231551;

        /** @drawable/ic_list_qa */
        public static final int ic_list_qa = 2131231552;

        public static final int ic_list_red_cross = 2131231553;

        /** @drawable/ic_list_ro */
        public static final int ic_list_ro = 2131231554;

        /** @drawable/ic_list_rs */
        public static final int ic_list_rs = 2131231555;

        /** @drawable/ic_list_ru */
        public static final int ic_list_ru = 2131231556;

        /** @drawable/ic_list_rw */
        public static final int ic_list_rw = 2131231557;

        /** @drawable/ic_list_sa */
        public static final int ic_list_sa = 2131231558;

        /** @drawable/ic_list_sb */
        public static final int ic_list_sb = 2131231559;

        /** @drawable/ic_list_sc */
        public static final int ic_list_sc = 2131231560;

        public static final int ic_list_scotland = 2131231561;

        /** @drawable/ic_list_sd */
        public static final int ic_list_sd = 2131231562;

        /** @drawable/ic_list_se */
        public static final int ic_list_se = 2131231563;

        /** @drawable/ic_list_sg */
        public static final int ic_list_sg = 2131231564;

        /** @drawable/ic_list_sh */
        public static final int ic_list_sh = 2131231565;

        /** @drawable/ic_list_si */
        public static final int ic_list_si = 2131231566;

        /** @drawable/ic_list_sk */
        public static final int ic_list_sk = 2131231567;

        /** @drawable/ic_list_sl */
        public static final int ic_list_sl = 2131231568;

        /** @drawable/ic_list_sm */
        public static final int ic_list_sm = 2131231569;

        /** @drawable/ic_list_sn */
        public static final int ic_list_sn = 2131231570;

        /** @drawable/ic_list_so */
        public static final int ic_list_so = 2131231571;

        public static final int ic_list_somaliland = 2131231572;

        public static final int ic_list_south_ossetia = 2131231573;

        /** @drawable/ic_list_sr */
        public static final int ic_list_sr = 2131231574;

        /** @drawable/ic_list_ss */
        public static final int ic_list_ss = 2131231575;

        /** @drawable/ic_list_st */
        public static final int ic_list_st = 2131231576;

        /** @drawable/ic_list_sv */
        public static final int ic_list_sv = 2131231577;

        /** @drawable/ic_list_sy */
        public static final int ic_list_sy = 2131231578;

        /** @drawable/ic_list_sz */
        public static final int ic_list_sz = 2131231579;

        /** @drawable/ic_list_tc */
        public static final int ic_list_tc = 2131231580;

        /** @drawable/ic_list_td */
        public static final int ic_list_td = 2131231581;

        public static final int ic_list_tf = 2131231582;

        /** @drawable/ic_list_tg */
        public static final int ic_list_tg = 2131231583;

        /** @drawable/ic_list_th */
        public static final int ic_list_th = 2131231584;

        /** @drawable/ic_list_tj */
        public static final int ic_list_tj = 2131231585;

        /** @drawable/ic_list_tk */
        public static final int ic_list_tk = 2131231586;

        /** @drawable/ic_list_tl */
        public static final int ic_list_tl = 2131231587;

        /** @drawable/ic_list_tm */
        public static final int ic_list_tm = 2131231588;

        /** @drawable/ic_list_tn */
        public static final int ic_list_tn = 2131231589;

        /** @drawable/ic_list_to */
        public static final int ic_list_to = 2131231590;

        /** @drawable/ic_list_tr */
        public static final int ic_list_tr = 2131231591;

        /** @drawable/ic_list_tt */
        public static final int ic_list_tt = 2131231592;

        /** @drawable/ic_list_tv */
        public static final int ic_list_tv = 2131231593;

        /** @drawable/ic_list_tw */
        public static final int ic_list_tw = 2131231594;

        /** @drawable/ic_list_tz */
        public static final int ic_list_tz = 2131231595;

        /** @drawable/ic_list_ua */
        public static final int ic_list_ua = 2131231596;

        /** @drawable/ic_list_ug */
        public static final int ic_list_ug = 2131231597;

        public static final int ic_list_uk = 2131231598;

        public static final int ic_list_united_nations = 2131231599;

        public static final int ic_list_unknown = 2131231600;

        /** @drawable/ic_list_us */
        public static final int ic_list_us = 2131231601;

        /** @drawable/ic_list_uy */
        public static final int ic_list_uy = 2131231602;

        /** @drawable/ic_list_uz */
        public static final int ic_list_uz = 2131231603;

        /** @drawable/ic_list_va */
        public static final int ic_list_va = 2131231604;

        /** @drawable/ic_list_vc */
        public static final int ic_list_vc = 2131231605;

        /** @drawable/ic_list_ve */
        public static final int ic_list_ve = 2131231606;

        /** @drawable/ic_list_vg */
        public static final int ic_list_vg = 2131231607;

        /** @drawable/ic_list_vi */
        public static final int ic_list_vi = 2131231608;

        /** @drawable/ic_list_vn */
        public static final int ic_list_vn = 2131231609;

        /** @drawable/ic_list_vu */
        public static final int ic_list_vu = 2131231610;

        public static final int ic_list_wales = 2131231611;

        /** @drawable/ic_list_wf */
        public static final int ic_list_wf = 2131231612;

        /** @drawable/ic_list_ws */
        public static final int ic_list_ws = 2131231613;

        /** @drawable/ic_list_ye */
        public static final int ic_list_ye = 2131231614;

        /** @drawable/ic_list_yt */
        public static final int ic_list_yt = 2131231615;

        /** @drawable/ic_list_za */
        public static final int ic_list_za = 2131231616;

        /** @drawable/ic_list_zm */
        public static final int ic_list_zm = 2131231617;

        /** @drawable/ic_list_zw */
        public static final int ic_list_zw = 2131231618;
    }

    public static final class string {
        private string() {}

        /** @string/app_name */
        public static final int app_name = 2131886324;
    }
}
