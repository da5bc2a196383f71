/*
 * Holds one highlight entry as read from a Firebase Realtime Database node, with each field bound
 * to a lower-case key through @PropertyName. Besides flags, an id, a sort order and a product sku,
 * it carries a default name and description plus one translated copy of each per supported
 * language. getNameLocalized and getDescriptionLocalized pick the copy that matches the device's
 * default language, and getPresetCount derives a count from the semicolon-separated highlights
 * string. Apart from those three, the getters and setters only read and write their fields, with
 * no checks on null or range.
 */
package io.gartenia.highlights.covers.instagram.story.ui.entities;

import com.google.firebase.database.PropertyName;

import java.util.Locale;

/**
 * Firebase's mapper builds instances through the implicit public no-argument constructor, so
 * adding a constructor with parameters needs an explicit empty one beside it.
 */
public class Highlight {

    /**
     * Kept as the raw text stored under createdat; nothing in this class parses it as a date.
     */
    @PropertyName("createdat")
    private String createdDate;

    @PropertyName("description")
    private String description;

    @PropertyName("descriptiones")
    private String descriptionEs;

    @PropertyName("descriptionru")
    private String descriptionRu;

    @PropertyName("enabled")
    private boolean enabled;

    //new is reserved
    @PropertyName("new")
    private boolean brandNew;

    /**
     * id and order are primitives, so a node without these keys leaves them at 0 rather than null.
     */
    @PropertyName("id")
    private int id;

    @PropertyName("name")
    private String name;

    @PropertyName("namees")
    private String nameEs;

    @PropertyName("nameru")
    private String nameRu;

    @PropertyName("order")
    private int order;

    /**
     * One string that packs several entries separated by semicolons; getPresetCount splits it on
     * ';'.
     */
    @PropertyName("highlights")
    private String highlights;

    @PropertyName("sku")
    private String sku;

    /**
     * A primitive boolean, so a node without the free key reads as not free; enabled and new
     * behave the same way.
     */
    @PropertyName("free")
    private boolean isFree;

    /**
     * Field suffixes do not always equal the language code they serve: cn is used for zh, jp for
     * ja, id for in and tl for fil, as the switches in getNameLocalized and
     * getDescriptionLocalized show.
     */
    @PropertyName("descriptionar")
    private String descriptionAr;

    @PropertyName("descriptionfr")
    private String descriptionFr;

    @PropertyName("namear")
    private String nameAr;

    @PropertyName("namefr")
    private String nameFr;

    @PropertyName("namecn")
    private String nameCn;

    @PropertyName("descriptioncn")
    private String descriptionCn;

    @PropertyName("namede")
    private String nameDe;

    @PropertyName("descriptionde")
    private String descriptionDe;

    @PropertyName("namejp")
    private String nameJp;

    @PropertyName("descriptionjp")
    private String descriptionJp;

    @PropertyName("nameko")
    private String nameKo;

    @PropertyName("descriptionko")
    private String descriptionKo;

    @PropertyName("namept")
    private String namePt;

    @PropertyName("descriptionpt")
    private String descriptionPt;

    @PropertyName("nameid")
    private String nameId;

    @PropertyName("descriptionid")
    private String descriptionId;

    @PropertyName("namehi")
    private String nameHi;

    @PropertyName("nametl")
    private String nameTl;

    @PropertyName("nametr")
    private String nameTr;

    @PropertyName("descriptionhi")
    private String descriptionHi;

    @PropertyName("descriptiontl")
    private String descriptionTl;

    @PropertyName("descriptiontr")
    private String descriptionTr;

    @PropertyName("nameit")
    private String nameIt;

    @PropertyName("descriptionit")
    private String descriptionIt;


    /**
     * The getter and setter repeat the field's key so that both directions of mapping use
     * createdat rather than a name derived from the method.
     */
    @PropertyName("createdat")
    public String getCreatedDate() {
        return createdDate;
    }

    @PropertyName("createdat")
    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    @PropertyName("description")
    public String getDescription() {
        return description;
    }

    @PropertyName("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @PropertyName("descriptiones")
    public String getDescriptionEs() {
        return descriptionEs;
    }

    @PropertyName("descriptiones")
    public void setDescriptionEs(String descriptionEs) {
        this.descriptionEs = descriptionEs;
    }

    @PropertyName("descriptionru")
    public String getDescriptionRu() {
        return descriptionRu;
    }

    @PropertyName("descriptionru")
    public void setDescriptionRu(String descriptionRu) {
        this.descriptionRu = descriptionRu;
    }

    @PropertyName("enabled")
    public boolean isEnabled() {
        return enabled;
    }

    @PropertyName("enabled")
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Both accessors carry the key new, so the stored name differs from the Java name brandNew.
     */
    @PropertyName("new")
    public boolean isBrandNew() {
        return brandNew;
    }

    @PropertyName("new")
    public void setBrandNew(boolean brandNew) {
        this.brandNew = brandNew;
    }

    @PropertyName("id")
    public int getId() {
        return id;
    }

    @PropertyName("id")
    public void setId(int id) {
        this.id = id;
    }

    @PropertyName("name")
    public String getName() {
        return name;
    }

    @PropertyName("name")
    public void setName(String name) {
        this.name = name;
    }

    @PropertyName("namees")
    public String getNameEs() {
        return nameEs;
    }

    @PropertyName("namees")
    public void setNameEs(String nameEs) {
        this.nameEs = nameEs;
    }

    @PropertyName("nameru")
    public String getNameRu() {
        return nameRu;
    }

    @PropertyName("nameru")
    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    @PropertyName("order")
    public int getOrder() {
        return order;
    }

    @PropertyName("order")
    public void setOrder(int order) {
        this.order = order;
    }

    @PropertyName("highlights")
    public String getHighlights() {
        return highlights;
    }

    /**
     * The parameter name presets does not change the key; the value is stored as given, without
     * checking its separator format.
     */
    @PropertyName("highlights")
    public void setHighlights(String presets) {
        this.highlights = presets;
    }

    @PropertyName("sku")
    public String getSku() {
        return sku;
    }

    @PropertyName("sku")
    public void setSku(String sku) {
        this.sku = sku;
    }

    /**
     * Bound to the key free, not to a name derived from the method or the field.
     */
    @PropertyName("free")
    public boolean isFree() {
        return isFree;
    }

    @PropertyName("free")
    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public void setDescriptionCn(String descriptionCn) {
        this.descriptionCn = descriptionCn;
    }

    public void setDescriptionDe(String descriptionDe) {
        this.descriptionDe = descriptionDe;
    }

    public void setDescriptionJp(String descriptionJp) {
        this.descriptionJp = descriptionJp;
    }

    public void setDescriptionKo(String descriptionKo) {
        this.descriptionKo = descriptionKo;
    }

    public void setDescriptionPt(String descriptionPt) {
        this.descriptionPt = descriptionPt;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setNameDe(String nameDe) {
        this.nameDe = nameDe;
    }

    public void setNameJp(String nameJp) {
        this.nameJp = nameJp;
    }

    public void setNameKo(String nameKo) {
        this.nameKo = nameKo;
    }

    public void setNamePt(String namePt) {
        this.namePt = namePt;
    }

    public String getDescriptionCn() {
        return descriptionCn;
    }

    public String getDescriptionDe() {
        return descriptionDe;
    }

    public String getDescriptionJp() {
        return descriptionJp;
    }

    public String getDescriptionKo() {
        return descriptionKo;
    }

    public String getDescriptionPt() {
        return descriptionPt;
    }

    public String getNameCn() {
        return nameCn;
    }

    public String getNameDe() {
        return nameDe;
    }

    public String getNameJp() {
        return nameJp;
    }

    public String getNameKo() {
        return nameKo;
    }

    public String getNamePt() {
        return namePt;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public void setDescriptionId(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public String getDescriptionHi() {
        return descriptionHi;
    }

    public void setDescriptionHi(String descriptionHi) {
        this.descriptionHi = descriptionHi;
    }

    public String getDescriptionTr() {
        return descriptionTr;
    }

    public void setDescriptionTr(String descriptionTr) {
        this.descriptionTr = descriptionTr;
    }

    public String getDescriptionTl() {
        return descriptionTl;
    }

    public void setDescriptionTl(String descriptionTl) {
        this.descriptionTl = descriptionTl;
    }

    public String getNameHi() {
        return nameHi;
    }

    public void setNameHi(String nameHi) {
        this.nameHi = nameHi;
    }

    public String getNameTl() {
        return nameTl;
    }

    public void setNameTl(String nameTl) {
        this.nameTl = nameTl;
    }

    public String getNameTr() {
        return nameTr;
    }

    public void setNameTr(String nameTr) {
        this.nameTr = nameTr;
    }

    public String getDescriptionIt() {
        return descriptionIt;
    }

    public void setDescriptionIt(String descriptionIt) {
        this.descriptionIt = descriptionIt;
    }

    public String getNameIt() {
        return nameIt;
    }

    public void setNameIt(String nameIt) {
        this.nameIt = nameIt;
    }

    public String getDescriptionAr() {
        return descriptionAr;
    }

    public void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    public String getDescriptionFr() {
        return descriptionFr;
    }

    public void setDescriptionFr(String descriptionFr) {
        this.descriptionFr = descriptionFr;
    }

    public String getNameAr() {
        return nameAr;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public String getNameFr() {
        return nameFr;
    }

    public void setNameFr(String nameFr) {
        this.nameFr = nameFr;
    }

    /**
     * Reads the default locale on each call, so the result follows a locale change without
     * rebuilding the object. A listed language returns its translated field as is, even when that
     * field is null; only languages without a case, such as en, fall back to description. Example:
     * with a default locale of ja_JP the language is ja and descriptionJp is returned.
     */
    public String getDescriptionLocalized() {
        // getLanguage gives only the lower-case language part, so pt_BR and pt_PT both land on the
        // pt case.
        String lang = Locale.getDefault().getLanguage();

        switch (lang) {
            case "ar" : return descriptionAr;
            case "zh" : return descriptionCn;
            case "de": return descriptionDe;
            case "es": return descriptionEs;
            case "fr": return descriptionFr;
            case "hi": return descriptionHi;
            // Java's Locale reports Indonesian under the old code in rather than id, which is why
            // in is matched here.
            case "in": return descriptionId;
            case "it": return descriptionIt;
            case "ja": return descriptionJp;
            case "ko": return descriptionKo;
            case "pt": return descriptionPt;
            case "ru": return descriptionRu;
            case "tr": return descriptionTr;
            // Filipino is reported as the three-letter code fil, and the Tl fields serve it.
            case "fil": return descriptionTl;
        }

        return description;
    }

    /**
     * Chooses the name with the same language table as getDescriptionLocalized; keep the two
     * switches in step when a language is added, or a name and its description can come from
     * different languages. Example: with a tr locale nameTr is returned, and if it is null the
     * result is null too.
     */
    public String getNameLocalized() {
        String lang = Locale.getDefault().getLanguage();

        switch (lang) {
            case "ar" : return nameAr;
            // zh_CN and zh_TW both give zh, so every Chinese locale shares the Cn fields.
            case "zh" : return nameCn;
            case "de": return nameDe;
            case "es": return nameEs;
            case "fr": return nameFr;
            case "hi": return nameHi;
            case "in": return nameId;
            case "it": return nameIt;
            case "ja": return nameJp;
            case "ko": return nameKo;
            case "pt": return namePt;
            case "ru": return nameRu;
            case "tr": return nameTr;
            case "fil": return nameTl;
        }

        // Reached for any language without a case, including en.
        return name;
    }

    /**
     * Counts the entries in highlights by splitting on ';'. A null string, or one of two
     * characters or fewer, gives 0. Examples: "a;b;c" splits into 3 parts, "abc" has no separator
     * and counts as 1, and "ab" gives 0 without splitting.
     */
    public int getPresetCount() {
        if (highlights != null && highlights.length() > 2) {
            // String.split drops trailing empty parts, so "a;b;" counts 2, while an empty part in
            // the middle, as in "a;;b", still counts, giving 3.
            return highlights.split(";").length;
        } else {
            return 0;
        }
    }

    /**
     * Labels the output Preset and prints only the first group of fields, with highlights shown
     * under the name presets; the later translations, sku and free are left out.
     */
    @Override
    public String toString() {
        return "Preset{" +
                "createdAt='" + createdDate + '\'' +
                ", description='" + description + '\'' +
                ", descriptionEs='" + descriptionEs + '\'' +
                ", descriptionRu='" + descriptionRu + '\'' +
                ", enabled=" + enabled +
                ", brandNew=" + brandNew +
                ", id=" + id +
                ", name='" + name + '\'' +
                ", nameEs='" + nameEs + '\'' +
                ", nameRu='" + nameRu + '\'' +
                ", order=" + order +
                ", presets='" + highlights + '\'' +
                '}';
    }
}
