/*
 * Holds one photo's path, a selection flag and three int counters, and can be written into an
 * Android Parcel and rebuilt from one so it can travel in Intents and Bundles. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, since a Parcel stores values by
 * position, not by name.
 */
package com.dorrito.revolve.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoBean implements Parcelable {
    private String photoPath;
    /**
     * These initial values only matter for the no-argument constructor; the Parcel constructor
     * overwrites every field.
     */
    private boolean isSelected = false;
    //起始顺序索引
    private int pos = 0;
    //回显顺序
    private int txtNum = 0;

    private int maxNum = 0;

    public PhotoBean() {
    }

    //反序列化类必须实现Parcelable.Creator接口，并且对象名必须为CREATOR
    //否则会抛异常：Parcelable protocol requires a Parcelable.Creator obj
    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        //实现从source中创建出类的实例的功能
        @Override
        public PhotoBean createFromParcel(Parcel parcel) {
            return new PhotoBean(parcel);
        }

        //创建指定长度的原始对象数组
        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: string, byte, then pos, txtNum and maxNum;
     * swapping two readInt calls would silently swap those values, because all three are ints.
     */
    public PhotoBean(Parcel parcel) {
        this.photoPath = parcel.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.isSelected = parcel.readByte() != 0;
        this.pos = parcel.readInt();
        this.txtNum = parcel.readInt();
        this.maxNum = parcel.readInt();
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getTxtNum() {
        return txtNum;
    }

    public void setTxtNum(int txtNum) {
        this.txtNum = txtNum;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    @Override
    public String toString() {
        return "PhotoBean{" +
                "photoPath='" + photoPath + '\'' +
                ", isSelected=" + isSelected +
                ", pos=" + pos +
                ", txtNum=" + txtNum +
                ", maxNum=" + maxNum +
                '}';
    }

    //返回当前对象的内容描述,如果含有文件描述符,返回1,其他情况都返回0
    @Override
    public int describeContents() {
        return 0;
    }

    //将类的数据写入外部提供的Parcel中(序列化过程)
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(photoPath);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
        parcel.writeInt(pos);
        parcel.writeInt(txtNum);
        parcel.writeInt(maxNum);
    }


}
