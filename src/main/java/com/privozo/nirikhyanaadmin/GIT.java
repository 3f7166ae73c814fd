/*
 * A mutable bean that holds one record as private fields: almost all are Strings, plus the int
 * cstc, the double rating and the ArrayList genre. Each getter returns one field and each setter
 * overwrites one field. No method reads a second field or calls another method. Callers either
 * build an empty instance with the no-argument constructor and fill it through setters, or pass
 * every value at once to the long positional constructor. Calls can come in any order, and a
 * getter called before anything has written its field returns that field's default value.
 */
package com.privozo.nirikhyanaadmin;

import java.util.ArrayList;

/**
 * The class defines no equals, hashCode or toString, so two instances with identical field values
 * are unequal under equals and print in the default Object form. Its fields are plain, non-final
 * and unsynchronized, so if one thread runs setters while another reads the same instance, the two
 * need outside locking to see consistent values.
 */
public class GIT {
    /**
     * No field from here to ph has an initializer. An instance made by the no-argument constructor
     * therefore starts with every String field null, cstc at 0, rating at 0.0 and genre null. Only
     * the setters and the long constructor change these values afterwards.
     */
    private String wks;
    private String ecg;
    private String hb;
    private String lmp;
    private String grvcid;
    private String opdptnid;
    private String dp;
    private String anco;
    private String anctw;
    private String ancth;
    private String ancfo;
    private String edd;
    private String vlg;
    private String edate;
    /**
     * These four fields hold text, not numbers, so a caller who needs a coordinate must parse it.
     * For example, Double.parseDouble("23.5") gives 23.5, while a null value makes parseDouble
     * throw NullPointerException and text such as "abc" makes it throw NumberFormatException.
     */
    private String pickupLats;
    private String pickupLngs;
    private String destinationLats;
    private String destinationLngs;
    /**
     * cstc is the only int field among the getter/setter pairs. Its default of 0 cannot be told
     * apart from a stored 0, so a reader cannot tell from getCstc alone whether the field was ever
     * set.
     */
    private int cstc;
    private String pwd;
    private String eml;
    private String sub;
    private String lat;
    private String lng;
    private String opdptnph;
    private String docid;
    private String em;
    private String gnd;
    private String ctt;
    private String stt;
    private String dstt;
    private String db;
    private String dc;
    private String opdptndb;
    private String grvcm;
    private String grvdp;
    private String grvID;
    private String addat;
    private String rmrk;
    private String grvcph;
    private String grvcnm;
    private String grvstrn;
    private String grvstrp;
    private String dateP;
    private String dateE;
    private String adr;
    private String usr;
    private String dateat;
    private String pmtmd;
    /**
     * fee and the other price- and quantity-like fields below are kept as Strings, so comparing
     * them as text gives the wrong numeric order. For example, "10".compareTo("9") is negative
     * because '1' sorts before '9', so "10" comes before "9". Convert with Integer.parseInt or new
     * BigDecimal before doing arithmetic or sorting.
     */
    private String fee;
    private String opdadt;
    private String opdtkn;
    private String opdid;
    private String ngt;
    private String aft;
    private String mng;
    private String opddpt;
    private String opddct;
    private String opdptnm;
    private String dt;
    private String tx;
    private String dateA;
    private String dateR;
    private String cat;
    private String scat;
    private String sdesc;
    private String styp;
    private String desc;
    private String nwsnm;
    private String nwsId;
    private String nwssdes;
    private String nwsaut;
    private String nwsdes;
    private String dump;
    private String dumpID;
    private String vpin;
    private String datetimeR;
    private String status;
    private String orderId;
    private String pickup;
    private String customerNm;
    private String customerPh;
    private String pmtd;
    private String txnId;
    /**
     * destinationLat and destinationLng are separate fields from destinationLats and
     * destinationLngs declared above. Each pair has its own getters and setters, and writing one
     * pair leaves the other unchanged, so code that reads a destination must use the same pair
     * that the writer filled.
     */
    private String destinationLat;
    private String destinationLng;
    private String driverId;
    private String drvnm;
    private String destination;
    private String val;
    private String loc;


    private String rvdb;
    private String sdsc;
    private String titl;
    private String wadby;
    private String waddat;

    private String fdsc;
    private String ctg;
    /**
     * genre is never assigned in the shown code and has no accessor here. It is therefore null in
     * every instance, whichever constructor built it.
     */
    private ArrayList<String> genre;
    private String upvotes;
    private String downvotes;
    /**
     * rating is a double, so its default is 0.0 rather than null. Like upvotes and downvotes next
     * to it, it is not among the long constructor's parameters and has no accessor in this class.
     */
    private double rating;
    private String thumbnailUrlfo;
    private String thumbnailUrltw;
    private String thumbnailUrlo;
    private String subtype;
    private String thumbnailUrlth;
    private String slrd;


    private String delvt;
    private String aliaz;
    private String lte;
    private String loe;
    private String op;
    private String sp;
    private String stat;
    private String wet;
    private String mdl;
    private String tut;
    private String txv;
    private String npr;
    private String fprc;
    private String odrid;
    private String hd;
    private String shd;
    private String delvc;
    private String mnod;
    private String stc;
    private String codu;

    private String idealfo;
    private String imo;
    private String thumbnailUrl1;
    private String size;


    private String disc;
    private String tcati;
    private String foru;
    private String slrp;
    private String sela;
    private String bran;
    private String nms;
    private String subty;
    private String cuds;
    private String prcu;
    private String qntry;
    private String slrid;
    private String imonf;
    private String cati;
    private String vchl;
    private String vld;
    /**
     * type, typ and typy are three distinct fields, each with its own getter and setter. Likewise
     * subty, subtype and suty are distinct, and so are sdesc and sdsc. A value written through one
     * accessor is never visible through another.
     */
    private String type;
    private String pdesc;
    private String mrpcu;
    /**
     * txnid differs from txnId only in letter case. Java treats them as two separate fields, and
     * getTxnId and setTxnId touch only txnId.
     */
    private String txnid;
    private String rmk;
    private String suty;
    private String typy;
    private String typ;
    private String ids;

    /**
     * thumbnailUrl is filled by the long constructor's thumbnailUrl parameter. The separately
     * named thumbnailUrlo, thumbnailUrltw, thumbnailUrlth and thumbnailUrlfo fields are not
     * constructor parameters and can only be set through their own setters.
     */
    private String thumbnailUrl;
    private String ph;

    /**
     * thumbnailUrlo is absent from the long constructor's parameter list, so it stays null until
     * setThumbnailUrlo is called, even on an instance built with the long constructor.
     */
    public String getThumbnailUrlo() {
        return thumbnailUrlo;
    }

    /**
     * Stores the reference as given, with no check for null or format. A later call replaces the
     * earlier value entirely.
     */
    public void setThumbnailUrlo(String thumbnailUrlo) {
        this.thumbnailUrlo = thumbnailUrlo;
    }

    public String getWks() {
        return wks;
    }

    public void setWks(String wks) {
        this.wks = wks;
    }

    public String getEcg() {
        return ecg;
    }

    public void setEcg(String ecg) {
        this.ecg = ecg;
    }

    public String getHb() {
        return hb;
    }

    public void setHb(String hb) {
        this.hb = hb;
    }

    public String getLmp() {
        return lmp;
    }

    public void setLmp(String lmp) {
        this.lmp = lmp;
    }

    public String getGrvcid() {
        return grvcid;
    }

    public void setGrvcid(String grvcid) {
        this.grvcid = grvcid;
    }

    public String getOpdptnid() {
        return opdptnid;
    }

    public void setOpdptnid(String opdptnid) {
        this.opdptnid = opdptnid;
    }

    public String getDp() {
        return dp;
    }

    public void setDp(String dp) {
        this.dp = dp;
    }

    public String getAnco() {
        return anco;
    }

    public void setAnco(String anco) {
        this.anco = anco;
    }

    public String getAnctw() {
        return anctw;
    }

    public void setAnctw(String anctw) {
        this.anctw = anctw;
    }

    public String getAncth() {
        return ancth;
    }

    public void setAncth(String ancth) {
        this.ancth = ancth;
    }

    public String getAncfo() {
        return ancfo;
    }

    public void setAncfo(String ancfo) {
        this.ancfo = ancfo;
    }

    public String getEdd() {
        return edd;
    }

    public void setEdd(String edd) {
        this.edd = edd;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public String getPickupLats() {
        return pickupLats;
    }

    public void setPickupLats(String pickupLats) {
        this.pickupLats = pickupLats;
    }

    public String getPickupLngs() {
        return pickupLngs;
    }

    public void setPickupLngs(String pickupLngs) {
        this.pickupLngs = pickupLngs;
    }

    public String getDestinationLats() {
        return destinationLats;
    }

    public void setDestinationLats(String destinationLats) {
        this.destinationLats = destinationLats;
    }

    public String getDestinationLngs() {
        return destinationLngs;
    }

    public void setDestinationLngs(String destinationLngs) {
        this.destinationLngs = destinationLngs;
    }

    /**
     * Returns the primitive int directly, so it never returns null. On an instance from the
     * no-argument constructor, or one where 0 was passed to the long constructor, it returns 0.
     */
    public int getCstc() {
        return cstc;
    }

    /**
     * Accepts any int, including negative numbers and Integer.MIN_VALUE, and does no range check
     * before storing the value.
     */
    public void setCstc(int cstc) {
        this.cstc = cstc;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getEml() {
        return eml;
    }

    public void setEml(String eml) {
        this.eml = eml;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getOpdptnph() {
        return opdptnph;
    }

    public void setOpdptnph(String opdptnph) {
        this.opdptnph = opdptnph;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getEm() {
        return em;
    }

    public void setEm(String em) {
        this.em = em;
    }

    public String getGnd() {
        return gnd;
    }

    public void setGnd(String gnd) {
        this.gnd = gnd;
    }

    public String getCtt() {
        return ctt;
    }

    public void setCtt(String ctt) {
        this.ctt = ctt;
    }

    public String getStt() {
        return stt;
    }

    public void setStt(String stt) {
        this.stt = stt;
    }

    public String getDstt() {
        return dstt;
    }

    public void setDstt(String dstt) {
        this.dstt = dstt;
    }

    public String getDb() {
        return db;
    }

    public void setDb(String db) {
        this.db = db;
    }

    public String getDc() {
        return dc;
    }

    public void setDc(String dc) {
        this.dc = dc;
    }

    public String getOpdptndb() {
        return opdptndb;
    }

    public void setOpdptndb() {
        this.opdptndb = opdptndb;
    }

    /**
     * The long constructor's opdptndb parameter writes this same field, so a value passed there
     * can later be overwritten by calling this setter with a String.
     */
    public void setOpdptndb(String opdptndb) {
        this.opdptndb = opdptndb;
    }

    public String getGrvcm() {
        return grvcm;
    }

    public void setGrvcm(String grvcm) {
        this.grvcm = grvcm;
    }

    public String getGrvdp() {
        return grvdp;
    }

    public void setGrvdp(String grvdp) {
        this.grvdp = grvdp;
    }

    public String getGrvID() {
        return grvID;
    }

    public void setGrvID(String grvID) {
        this.grvID = grvID;
    }

    public String getAddat() {
        return addat;
    }

    public void setAddat(String addat) {
        this.addat = addat;
    }

    public String getRmrk() {
        return rmrk;
    }

    public void setRmrk(String rmrk) {
        this.rmrk = rmrk;
    }

    public String getGrvcph() {
        return grvcph;
    }

    public void setGrvcph(String grvcph) {
        this.grvcph = grvcph;
    }

    public String getGrvcnm() {
        return grvcnm;
    }

    public void setGrvcnm(String grvcnm) {
        this.grvcnm = grvcnm;
    }

    public String getGrvstrn() {
        return grvstrn;
    }

    public void setGrvstrn(String grvstrn) {
        this.grvstrn = grvstrn;
    }

    public String getGrvstrp() {
        return grvstrp;
    }

    public void setGrvstrp(String grvstrp) {
        this.grvstrp = grvstrp;
    }

    public String getAdr() {
        return adr;
    }

    public void setAdr(String adr) {
        this.adr = adr;
    }

    /**
     * usr has this getter but no setter in the class. The only way to give it a value is the long
     * constructor's usr parameter, so on an instance from the no-argument constructor this always
     * returns null.
     */
    public String getUsr() {
        return usr;
    }

    public String getDateat() {
        return dateat;
    }

    public void setDateat(String dateat) {
        this.dateat = dateat;
    }

    public String getPmtmd() {
        return pmtmd;
    }

    public void setPmtmd(String pmtmd) {
        this.pmtmd = pmtmd;
    }

    /**
     * Returns the stored text unchanged. A caller that needs an amount must parse it, and as with
     * the other String numbers, parsing null or non-numeric text throws an exception instead of
     * yielding zero.
     */
    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getOpdadt() {
        return opdadt;
    }

    public void setOpdadt(String opdadt) {
        this.opdadt = opdadt;
    }

    public String getOpdtkn() {
        return opdtkn;
    }

    public void setOpdtkn(String opdtkn) {
        this.opdtkn = opdtkn;
    }

    public String getOpdid() {
        return opdid;
    }

    public void setOpdid(String opdid) {
        this.opdid = opdid;
    }

    public String getNgt() {
        return ngt;
    }

    public void setNgt(String ngt) {
        this.ngt = ngt;
    }

    public String getAft() {
        return aft;
    }

    public void setAft(String aft) {
        this.aft = aft;
    }

    public String getMng() {
        return mng;
    }

    public void setMng(String mng) {
        this.mng = mng;
    }

    public String getOpddpt() {
        return opddpt;
    }

    public void setOpddpt(String opddpt) {
        this.opddpt = opddpt;
    }

    public String getOpddct() {
        return opddct;
    }

    public void setOpddct(String opddct) {
        this.opddct = opddct;
    }

    public String getOpdptnm() {
        return opdptnm;
    }

    public void setOpdptnm(String opdptnm) {
        this.opdptnm = opdptnm;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }

    public String getDateA() {
        return dateA;
    }

    public void setDateA(String dateA) {
        this.dateA = dateA;
    }

    public String getDateR() {
        return dateR;
    }

    public void setDateR(String dateR) {
        this.dateR = dateR;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getScat() {
        return scat;
    }

    public void setScat(String scat) {
        this.scat = scat;
    }

    public String getSdesc() {
        return sdesc;
    }

    public void setSdesc(String sdesc) {
        this.sdesc = sdesc;
    }

    public String getStyp() {
        return styp;
    }

    public void setStyp(String styp) {
        this.styp = styp;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNwsnm() {
        return nwsnm;
    }

    public void setNwsnm(String nwsnm) {
        this.nwsnm = nwsnm;
    }

    public String getNwsId() {
        return nwsId;
    }

    public void setNwsId(String nwsId) {
        this.nwsId = nwsId;
    }

    public String getNwssdes() {
        return nwssdes;
    }

    public void setNwssdes(String nwssdes) {
        this.nwssdes = nwssdes;
    }

    public String getNwsaut() {
        return nwsaut;
    }

    public void setNwsaut(String nwsaut) {
        this.nwsaut = nwsaut;
    }

    public String getNwsdes() {
        return nwsdes;
    }

    public void setNwsdes(String nwsdes) {
        this.nwsdes = nwsdes;
    }

    public String getDump() {
        return dump;
    }

    public void setDump(String dump) {
        this.dump = dump;
    }

    public String getDumpID() {
        return dumpID;
    }

    public void setDumpID(String dumpID) {
        this.dumpID = dumpID;
    }

    public String getVpin() {
        return vpin;
    }

    public void setVpin(String vpin) {
        this.vpin = vpin;
    }

    public String getDatetimeR() {
        return datetimeR;
    }

    public void setDatetimeR(String datetimeR) {
        this.datetimeR = datetimeR;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPickup() {
        return pickup;
    }

    public void setPickup(String pickup) {
        this.pickup = pickup;
    }

    public String getCustomerNm() {
        return customerNm;
    }

    public void setCustomerNm(String customerNm) {
        this.customerNm = customerNm;
    }

    public String getCustomerPh() {
        return customerPh;
    }

    public void setCustomerPh(String customerPh) {
        this.customerPh = customerPh;
    }

    public String getPmtd() {
        return pmtd;
    }

    public void setPmtd(String pmtd) {
        this.pmtd = pmtd;
    }

    /**
     * Reads txnId, the camel-case field. The all-lowercase txnid field is never returned by any
     * getter here.
     */
    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    /**
     * Returns destinationLat, not destinationLats. For example, after only
     * setDestinationLats("23.5") has been called, this still returns null.
     */
    public String getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(String destinationLat) {
        this.destinationLat = destinationLat;
    }

    public String getDestinationLng() {
        return destinationLng;
    }

    public void setDestinationLng(String destinationLng) {
        this.destinationLng = destinationLng;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDrvnm() {
        return drvnm;
    }

    public void setDrvnm(String drvnm) {
        this.drvnm = drvnm;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getRvdb() {
        return rvdb;
    }

    public void setRvdb(String rvdb) {
        this.rvdb = rvdb;
    }

    public String getSdsc() {
        return sdsc;
    }

    public void setSdsc(String sdsc) {
        this.sdsc = sdsc;
    }

    public String getTitl() {
        return titl;
    }

    public void setTitl(String titl) {
        this.titl = titl;
    }

    public String getWadby() {
        return wadby;
    }

    public void setWadby(String wadby) {
        this.wadby = wadby;
    }

    public String getWaddat() {
        return waddat;
    }

    public void setWaddat(String waddat) {
        this.waddat = waddat;
    }


    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

    public String getCati() {
        return cati;
    }

    public void setCati(String cati) {
        this.cati = cati;
    }


    public String getVlg() {
        return vlg;
    }

    public void setVlg(String vlg) {
        this.vlg = vlg;
    }

    public String getFdsc() {
        return fdsc;
    }

    public void setFdsc(String fdsc) {
        this.fdsc = fdsc;
    }

    public String getCtg() {
        return ctg;
    }

    public void setCtg(String ctg) {
        this.ctg = ctg;
    }

    public String getSuty() {
        return suty;
    }

    public void setSuty(String suty) {
        this.suty = suty;
    }

    public String getTypy() {
        return typy;
    }

    public void setTypy(String typy) {
        this.typy = typy;
    }


    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * The accessor is named Id but reads the field ids. The long constructor's ids parameter fills
     * the same field, so getId returns whatever was passed there until setId replaces it.
     */
    public String getId() {
        return ids;
    }

    /**
     * Overwrites the ids field that getId returns. The parameter is named ids to match the field,
     * not the accessor.
     */
    public void setId(String ids) {
        this.ids = ids;
    }

    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    /**
     * The accessor is named Stor but reads the field slrp. The long constructor's slrp parameter
     * writes the same field, so that value is what getStor returns until setStor overwrites it.
     */
    public String getStor() {
        return slrp;
    }

    /**
     * Writes slrp, the same field that getStor reads and that the long constructor's slrp
     * parameter fills.
     */
    public void setStor(String slrp) {
        this.slrp = slrp;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getDelvt() {
        return delvt;
    }

    public void setDelvt(String delvt) {
        this.delvt = delvt;
    }

    public String getAliaz() {
        return aliaz;
    }

    public void setAliaz(String aliaz) {
        this.aliaz = aliaz;
    }

    public String getLte() {
        return lte;
    }

    public void setLte(String lte) {
        this.lte = lte;
    }

    public String getLoe() {
        return loe;
    }

    public void setLoe(String loe) {
        this.loe = loe;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public String getWet() {
        return wet;
    }

    public void setWet(String wet) {
        this.wet = wet;
    }

    public String getMdl() {
        return mdl;
    }

    public void setMdl(String mdl) {
        this.mdl = mdl;
    }

    public String getTut() {
        return tut;
    }

    public void setTut(String tut) {
        this.tut = tut;
    }

    public String getTxv() {
        return txv;
    }

    public void setTxv(String txv) {
        this.txv = txv;
    }

    public String getNpr() {
        return npr;
    }

    public void setNpr(String npr) {
        this.npr = npr;
    }

    public String getFprc() {
        return fprc;
    }

    public void setFprc(String fprc) {
        this.fprc = fprc;
    }

    public void setOdrid(String odrid) {
        this.odrid = odrid;
    }

    public String getOdrid() {
        return odrid;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getShd() {
        return shd;
    }

    public void setShd(String shd) {
        this.shd = shd;
    }

    public String getDelvc() {
        return delvc;
    }

    public void setDelvc(String delvc) {
        this.delvc = delvc;
    }

    public String getMnod() {
        return mnod;
    }

    public void setMnod(String mnod) {
        this.mnod = mnod;
    }
    public String getStc() {
        return stc;
    }

    public void setStc(String stc) {
        this.stc = stc;
    }

    public String getCodu() {
        return codu;
    }

    public void setCodu(String codu) {
        this.codu = codu;
    }
    public String getSlrid() {
        return slrid;
    }

    public void setSlrid(String slrid) {
        this.slrid = slrid;
    }

    /**
     * prcu is a String like fee. For example, a stored "99.50" must be converted with new
     * BigDecimal("99.50") before arithmetic, and the same applies to mrpcu, fprc and npr.
     */
    public String getPrcu() {
        return prcu;
    }

    public void setPrcu(String prcu) {
        this.prcu = prcu;
    }

    /**
     * qntry holds a quantity as text. Integer.parseInt("3") gives 3, but parsing "3.0" throws
     * NumberFormatException, so writers and readers of this field need to agree on a whole-number
     * format.
     */
    public String getQntry() {
        return qntry;
    }

    public void setQntry(String qntry) {
        this.qntry = qntry;
    }

    public String getMrpcu() {
        return mrpcu;
    }

    public void setMrpcu(String mrpcu) {
        this.mrpcu = mrpcu;
    }


    public String getIdealfo() {
        return idealfo;
    }

    public void setIdealfo(String idealfo) {
        this.idealfo = idealfo;
    }

    public String getImo() {
        return imo;
    }

    public void setImo(String imo) {
        this.imo = imo;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDisc() {
        return disc;
    }

    public String getTcati() {
        return tcati;
    }

    public void setTcati(String tcati) {
        this.tcati = tcati;
    }

    public String getForu() {
        return foru;
    }

    public void setForu(String foru) {
        this.foru = foru;
    }

    public void setDisc(String disc) {
        this.disc = disc;
    }

    public String getSela() {
        return sela;
    }

    public void setSela(String sela) {
        this.sela = sela;
    }

    public String getBran() {
        return bran;
    }

    public void setBran(String bran) {
        this.bran = bran;
    }

    public String getNms() {
        return nms;
    }

    public void setNms(String nms) {
        this.nms = nms;
    }

    public String getSubty() {
        return subty;
    }

    public void setSubty(String subty) {
        this.subty = subty;
    }

    public String getCuds() {
        return cuds;
    }

    public void setCuds(String cuds) {
        this.cuds = cuds;
    }

    public String getPdesc() {
        return pdesc;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }


    public String getThumbnailUrlfo() {
        return thumbnailUrlfo;
    }

    public void setThumbnailUrlfo(String thumbnailUrlfo) {
        this.thumbnailUrlfo = thumbnailUrlfo;
    }
    public String getThumbnailUrltw() {
        return thumbnailUrltw;
    }

    public void setThumbnailUrltw(String thumbnailUrltw) {
        this.thumbnailUrltw = thumbnailUrltw;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getThumbnailUrlth() {
        return thumbnailUrlth;
    }

    public void setThumbnailUrlth(String thumbnailUrlth) {
        this.thumbnailUrlth = thumbnailUrlth;
    }

    public String getSlrd() {
        return slrd;
    }

    public void setSlrd(String slrd) {
        this.slrd = slrd;
    }
    /**
     * type has no parameter in the long constructor, so this returns null until setType is called,
     * whichever constructor created the instance.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRmk(String rmk) {
        this.rmk = rmk;
    }

    /**
     * imonf is filled by the long constructor's imonf parameter and can be replaced here. It is
     * distinct from the imo field declared next to it.
     */
    public String getImonf() {
        return imonf;
    }

    public void setImonf(String imonf) {
        this.imonf = imonf;
    }



    /**
     * Leaves every field at its Java default. This public no-argument form is the one that
     * bean-style mappers use when they create an object and then call its setters, so any such use
     * depends on it staying public and parameterless.
     */
    public GIT() {

    }

    /**
     * Parameters are positional and, except for the int cstc, all are Strings, so passing two
     * adjacent values in the wrong order compiles without complaint. The parameter order does not
     * follow the field declaration order: grvdp comes before grvcm, mng/aft/ngt appear in the
     * reverse of the field order ngt/aft/mng, and slrp sits among the later parameters. Match each
     * argument to the parameter name, not the field list.
     */
    public GIT(String wks, String ecg, String hb, String lmp, String grvcid, String opdptnid, String dp, String anco,
                             String anctw, String ancth, String ancfo, String edd, String vlg, String edate, String pickupLats,
                             String pickupLngs, String destinationLats, String destinationLngs, int cstc, String pwd, String eml, String sub,
                             String lat, String lng, String opdptnph, String docid, String em, String gnd, String ctt, String stt,
                             String dstt, String db, String dc, String opdptndb, String grvdp, String grvcm, String grvID, String addat,
                             String rmrk, String grvcph, String grvcnm, String grvstrn, String grvstrp, String dateP, String dateE,
                             String adr, String usr, String s, String pmtmd, String fee, String dateat, String opdadt,
                             String opdtkn, String opdid, String mng, String aft, String ngt, String opddpt, String opddct, String opdptnm,
                             String dt, String tx, String nwsnm, String nwsId, String nwssdes, String nwsaut,
                             String nwsdes, String fdsc, String ctg,  String rvdb, String sdsc, String titl, String wadby,
                             String waddat, String desc, String dateA, String dateR, String cat, String scat, String sdesc, String styp,
                             String dump, String dumpID, String vpin, String datetimeR, String status,
                             String orderId, String pickup, String customerNm, String customerPh,
                             String pmtd, String txnId, String destinationLat, String destinationLng, String driverId, String drvnm, String destination,
                             String val, String loc, String slrp, String cati,
                             String typ, String suty, String thumbnailUrl, String typy, String ids, String sela,
                             String bran, String nms, String subty, String cuds, String prcu, String qntry, String slrid, String imonf, String foru,
                             String tcati, String mdl, String disc, String s1, String size, String stc, String idealfo,
                             String codu, String imo, String mnod, String delvc, String hd, String shd, String fprc, String odrid, String npr,
                             String txv, String tut, String wet, String stat, String lte, String loe, String op, String sp,
                             String aliaz, String delvt, String ph) {
        // Each statement copies one parameter into the field of the same name, so the order of the
        // assignments does not affect the result. Fields with no matching parameter keep their
        // defaults, among them genre, rating, upvotes, downvotes, type, subtype, slrd, pdesc,
        // mrpcu and the thumbnailUrlo/tw/th/fo group.
        this.wks = wks;
        this.ecg = ecg;
        this.hb = hb;
        this.lmp = lmp;
        this.grvcid = grvcid;
        this.opdptnid = opdptnid;
        this.dp = dp;
        this.anco = anco;
        this.anctw = anctw;
        this.ancth = ancth;
        this.ancfo = ancfo;
        this.edd = edd;
        this.edate = edate;
        // cstc is copied as a primitive, so passing 0 here gives the same state as the no-argument
        // constructor for this field.
        this.cstc = cstc;
        this.eml = eml;
        this.sub = sub;
        this.pwd = pwd;
        this.vlg = vlg;
        this.adr = adr;
        this.pickupLats = pickupLats;
        this.pickupLngs = pickupLngs;
        this.destinationLats = destinationLats;
        this.destinationLngs = destinationLngs;
        this.lat = lat;
        this.lng = lng;
        this.opdptnph = opdptnph;
        this.docid = docid;
        this.em = em;
        this.gnd = gnd;
        this.ctt = ctt;
        this.stt = stt;
        this.dstt = dstt;
        this.db = db;
        this.dc = dc;
        this.opdptndb = opdptndb;
        // The argument for grvcm is the thirty-sixth parameter, and the one for grvdp is the
        // thirty-fifth, which comes just before it. Because both are Strings, swapping them at a
        // call site would silently store each value in the other field.
        this.grvcm = grvcm;
        this.grvdp = grvdp;
        this.grvID = grvID;
        this.addat = addat;
        this.rmrk = rmrk;
        this.grvcph = grvcph;
        this.grvcnm = grvcnm;
        this.grvstrn = grvstrn;
        this.grvstrp = grvstrp;
        this.dateP = dateP;
        this.dateE = dateE;
        this.usr = usr;
        this.dateat = dateat;
        this.pmtmd = pmtmd;
        this.fee = fee;
        this.opdadt = opdadt;
        this.opdtkn = opdtkn;
        this.opdid = opdid;
        // ngt is the fifty-seventh parameter, after mng and aft. A caller who follows the field
        // declaration order (ngt, aft, mng) would store the first and third values in each other's
        // fields.
        this.ngt = ngt;
        this.aft = aft;
        this.mng = mng;
        this.opddpt = opddpt;
        this.opddct = opddct;
        this.opdptnm = opdptnm;
        this.dt = dt;
        this.tx = tx;
        this.dateA = dateA;
        this.dateR = dateR;
        this.cat = cat;
        this.scat = scat;
        this.sdesc = sdesc;
        this.styp = styp;
        this.desc = desc;
        this.nwsnm = nwsnm;
        this.nwsId = nwsId;
        this.nwssdes = nwssdes;
        this.nwsaut = nwsaut;
        this.nwsdes = nwsdes;
        this.dump = dump;
        this.dumpID = dumpID;
        this.vpin = vpin;
        this.datetimeR = datetimeR;
        this.status = status;
        this.orderId = orderId;
        this.pickup = pickup;
        this.customerNm = customerNm;
        this.customerPh = customerPh;
        this.pmtd = pmtd;
        this.txnId = txnId;
        this.destinationLat = destinationLat;
        this.destinationLng = destinationLng;
        this.driverId = driverId;
        this.drvnm = drvnm;
        this.destination = destination;
        this.val = val;
        this.loc = loc;
        this.delvt = delvt;
        this.aliaz = aliaz;
        this.lte = lte;
        this.loe = loe;
        this.op = op;
        this.sp = sp;
        this.stat = stat;
        this.wet = wet;
        this.mdl = mdl;
        this.tut = tut;
        this.txv = txv;
        this.npr = npr;
        this.fprc = fprc;
        this.odrid = odrid;
        this.hd = hd;
        this.shd = shd;
        this.delvc = delvc;
        this.mnod = mnod;
        this.stc = stc;
        this.codu = codu;
        this.idealfo = idealfo;
        this.imo = imo;
        this.size = size;
        this.disc = disc;
        this.tcati = tcati;
        this.foru = foru;
        // This fills the field that getStor and setStor expose, so the slrp argument is what
        // getStor returns on a freshly built instance.
        this.slrp = slrp;
        this.sela = sela;
        this.bran = bran;
        this.nms = nms;
        this.subty = subty;
        this.cuds = cuds;
        this.prcu = prcu;
        this.qntry = qntry;
        this.slrid = slrid;
        this.imonf = imonf;
        this.cati = cati;
        this.typ = typ;
        // Fills the field read by getId. The constructor parameter is named ids, not id.
        this.ids = ids;
        this.typy = typy;
        this.suty = suty;
        this.thumbnailUrl = thumbnailUrl;
        // ph is the last parameter of the constructor, directly after delvt, and is read back
        // through getPh.
        this.ph = ph;
        this.fdsc = fdsc;
        this.ctg = ctg;
        this.rvdb = rvdb;
        this.sdsc = sdsc;
        this.titl = titl;
        this.wadby = wadby;
        this.waddat = waddat;
    }


}
