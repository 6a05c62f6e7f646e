/*
 * Holds one advertising configuration record as public fields with getters and setters and no
 * other logic. The accessors are named with Av where the field is named adv, so for example
 * getAvChannel reads advChannel and setAvTypeId writes advTypeId.
 */
package com.cytaria.professional.scan.bean;

public class ABeanScan {


    public int id;

    public String appSource;

    public String advAppId;

    //广告平台发放渠道
    public String advChannel;

    //手机广告ID
    public String advId ="";

    //广告大小
    public String advSize;

    //广告类型名称
    public String advType;

    /**
     * advPosition, like advId, starts as a non-null string, while the other String fields stay
     * null until set.
     */
    public String advPosition="";

    public String advSource;

    public String advRemark;

    //广告类型
    public int extAdvTypeId =-1;

    //广告类型ID
    public int advTypeId =-1;

    //广告操作位
    public int advPositionId;

    public int deleted;

    //广告扩展信息
    public String ext;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppSource() {
        return appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public String getAvAppId() {
        return advAppId;
    }

    public void setAvAppId(String advAppId) {
        this.advAppId = advAppId;
    }

    public String getAvChannel() {
        return advChannel;
    }

    public void setAvChannel(String advChannel) {
        this.advChannel = advChannel;
    }

    public String getAvId() {
        return advId;
    }

    public void setAvId(String advId) {
        this.advId = advId;
    }

    public String getAvSize() {
        return advSize;
    }

    public void setAvSize(String advSize) {
        this.advSize = advSize;
    }

    public String getAvType() {
        return advType;
    }

    public void setAvType(String advType) {
        this.advType = advType;
    }

    public String getAvPosition() {
        return advPosition;
    }

    public void setAvPosition(String advPosition) {
        this.advPosition = advPosition;
    }

    public String getAvSource() {
        return advSource;
    }

    public void setAvSource(String advSource) {
        this.advSource = advSource;
    }

    public int getRemark() {
        return extAdvTypeId;
    }

    public void setAvRemark(String advRemark) {
        this.advRemark = advRemark;
    }

    /**
     * Returns -1 until setAvTypeId is called, because the field starts at -1 rather than the int
     * default of 0.
     */
    public int getAvTypeId() {
        return advTypeId;
    }

    public void setAvTypeId(int advTypeId) {
        this.advTypeId = advTypeId;
    }

    /**
     * advPositionId has no explicit default, so it reads 0 until set.
     */
    public int getAvPositionId() {
        return advPositionId;
    }

    public void setAvPositionId(int advPositionId) {
        this.advPositionId = advPositionId;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    /**
     * Returned exactly as stored; the extension string is not parsed here.
     */
    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * Reads extAdvTypeId, which also starts at -1, so an unset bean returns -1 here.
     */
    public int getExtAvTypeId() {
        return extAdvTypeId;
    }

    public void setExtAvTypeId(int extAdvTypeID) {
        this.extAdvTypeId = extAdvTypeID;
    }


}
