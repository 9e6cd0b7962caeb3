/*
 * Holds one product's data: ids, EAN code, catalog number, a hazardous-class description, ten
 * user-defined values, ten user-defined id keys, a default inventory UOM and a map of String keys
 * to Integer values, each with a plain getter and setter. It implements Parcelable so an instance
 * can be passed between Android components. writeToParcel flattens 23 of these strings in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * The other fields are not part of the parcel form, so a copy rebuilt from a parcel has id,
 * description, defaultInventoryUom and productUom set to null.
 */
package com.weltador.eclipse.wmsapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class ProductInformationModel implements Parcelable
{

    /**
     * Android rebuilds instances from a Parcel through this factory; Parcelable requires it to be
     * public static and named CREATOR.
     */
    public static final Parcelable.Creator<ProductInformationModel> CREATOR = new Parcelable.Creator<ProductInformationModel>()
    {
        @Override
        public ProductInformationModel createFromParcel(Parcel in)
        {
            return new ProductInformationModel(in);
        }

        @Override
        public ProductInformationModel[] newArray(int size)
        {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new ProductInformationModel[size];
        }
    };

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    private String id;
    private String description;
    private String eanCode;

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * No-argument constructor for building an instance through setters; every field starts null.
     */
    public ProductInformationModel()
    {
    }

    private String catalogNumber;

    public String getMsdsHazardousClassDescription()
    {
        return msdsHazardousClassDescription;
    }

    public void setMsdsHazardousClassDescription(String msdsHazardousClassDescription)
    {
        this.msdsHazardousClassDescription = msdsHazardousClassDescription;
    }

    private String msdsHazardousClassDescription;
    /**
     * Ten value slots, each a separate field with its own getter and setter rather than an array.
     * Adding another one means a new field, a new accessor pair and a matching line in both parcel
     * methods.
     */
    private String userDefinedValue1;
    private String userDefinedValue2;
    private String userDefinedValue3;
    private String userDefinedValue4;
    private String userDefinedValue5;
    private String userDefinedValue6;
    private String userDefinedValue7;
    private String userDefinedValue8;
    private String userDefinedValue9;
    private String userDefinedValue10;
    /**
     * Ten id-key slots laid out the same way as the value slots; in the parcel they come after the
     * ten values.
     */
    private String userDefinedIdKey1;
    private String userDefinedIdKey2;
    private String userDefinedIdKey3;
    private String userDefinedIdKey4;
    private String userDefinedIdKey5;
    private String userDefinedIdKey6;
    private String userDefinedIdKey7;
    private String userDefinedIdKey8;
    private String userDefinedIdKey9;
    private String userDefinedIdKey10;
    private String defaultInventoryUom;
    /**
     * String-to-Integer map with no parcel form; getProductUom and setProductUom hold it by
     * reference.
     */
    private HashMap<String, Integer> productUom;

    /**
     * Reads the 23 strings in exactly the order writeToParcel writes them: eanCode, catalogNumber,
     * msdsHazardousClassDescription, userDefinedValue1 to 10, then userDefinedIdKey1 to 10. A
     * change to the order or count on one side must be made on the other too, or every later field
     * picks up its neighbour's value. A null written with writeString comes back as null.
     */
    public ProductInformationModel(Parcel in)
    {
        eanCode = in.readString();
        catalogNumber = in.readString();
        msdsHazardousClassDescription = in.readString();
        userDefinedValue1 = in.readString();
        userDefinedValue2 = in.readString();
        userDefinedValue3 = in.readString();
        userDefinedValue4 = in.readString();
        userDefinedValue5 = in.readString();
        userDefinedValue6 = in.readString();
        userDefinedValue7 = in.readString();
        userDefinedValue8 = in.readString();
        userDefinedValue9 = in.readString();
        userDefinedValue10 = in.readString();
        userDefinedIdKey1 = in.readString();
        userDefinedIdKey2 = in.readString();
        userDefinedIdKey3 = in.readString();
        userDefinedIdKey4 = in.readString();
        userDefinedIdKey5 = in.readString();
        userDefinedIdKey6 = in.readString();
        userDefinedIdKey7 = in.readString();
        userDefinedIdKey8 = in.readString();
        userDefinedIdKey9 = in.readString();
        userDefinedIdKey10 = in.readString();
    }

    public String getEanCode()
    {
        return eanCode;
    }

    public void setEanCode(String eanCode)
    {
        this.eanCode = eanCode;
    }


    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * flags is not used. Each field goes through writeString, which also accepts null, so unset
     * fields need no special handling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(eanCode);
        dest.writeString(catalogNumber);
        dest.writeString(msdsHazardousClassDescription);
        dest.writeString(userDefinedValue1);
        dest.writeString(userDefinedValue2);
        dest.writeString(userDefinedValue3);
        dest.writeString(userDefinedValue4);
        dest.writeString(userDefinedValue5);
        dest.writeString(userDefinedValue6);
        dest.writeString(userDefinedValue7);
        dest.writeString(userDefinedValue8);
        dest.writeString(userDefinedValue9);
        dest.writeString(userDefinedValue10);
        dest.writeString(userDefinedIdKey1);
        dest.writeString(userDefinedIdKey2);
        dest.writeString(userDefinedIdKey3);
        dest.writeString(userDefinedIdKey4);
        dest.writeString(userDefinedIdKey5);
        dest.writeString(userDefinedIdKey6);
        dest.writeString(userDefinedIdKey7);
        dest.writeString(userDefinedIdKey8);
        dest.writeString(userDefinedIdKey9);
        dest.writeString(userDefinedIdKey10);
    }

    public String getUserDefinedIdKey1()
    {
        return userDefinedIdKey1;
    }

    public void setUserDefinedIdKey1(String userDefinedIdKey1)
    {
        this.userDefinedIdKey1 = userDefinedIdKey1;
    }

    public String getUserDefinedIdKey2()
    {
        return userDefinedIdKey2;
    }

    public void setUserDefinedIdKey2(String userDefinedIdKey2)
    {
        this.userDefinedIdKey2 = userDefinedIdKey2;
    }

    public String getUserDefinedIdKey3()
    {
        return userDefinedIdKey3;
    }

    public void setUserDefinedIdKey3(String userDefinedIdKey3)
    {
        this.userDefinedIdKey3 = userDefinedIdKey3;
    }

    public String getUserDefinedIdKey4()
    {
        return userDefinedIdKey4;
    }

    public void setUserDefinedIdKey4(String userDefinedIdKey4)
    {
        this.userDefinedIdKey4 = userDefinedIdKey4;
    }

    public String getUserDefinedIdKey5()
    {
        return userDefinedIdKey5;
    }

    public void setUserDefinedIdKey5(String userDefinedIdKey5)
    {
        this.userDefinedIdKey5 = userDefinedIdKey5;
    }

    public String getUserDefinedIdKey6()
    {
        return userDefinedIdKey6;
    }

    public void setUserDefinedIdKey6(String userDefinedIdKey6)
    {
        this.userDefinedIdKey6 = userDefinedIdKey6;
    }

    public String getUserDefinedIdKey7()
    {
        return userDefinedIdKey7;
    }

    public void setUserDefinedIdKey7(String userDefinedIdKey7)
    {
        this.userDefinedIdKey7 = userDefinedIdKey7;
    }

    public String getUserDefinedIdKey8()
    {
        return userDefinedIdKey8;
    }

    public void setUserDefinedIdKey8(String userDefinedIdKey8)
    {
        this.userDefinedIdKey8 = userDefinedIdKey8;
    }

    public String getUserDefinedIdKey9()
    {
        return userDefinedIdKey9;
    }

    public void setUserDefinedIdKey9(String userDefinedIdKey9)
    {
        this.userDefinedIdKey9 = userDefinedIdKey9;
    }

    public String getUserDefinedIdKey10()
    {
        return userDefinedIdKey10;
    }

    public void setUserDefinedIdKey10(String userDefinedIdKey10)
    {
        this.userDefinedIdKey10 = userDefinedIdKey10;
    }

    public String getUserDefinedValue1()
    {
        return userDefinedValue1;
    }

    public void setUserDefinedValue1(String userDefinedValue1)
    {
        this.userDefinedValue1 = userDefinedValue1;
    }

    public String getUserDefinedValue2()
    {
        return userDefinedValue2;
    }

    public void setUserDefinedValue2(String userDefinedValue2)
    {
        this.userDefinedValue2 = userDefinedValue2;
    }

    public String getUserDefinedValue3()
    {
        return userDefinedValue3;
    }

    public void setUserDefinedValue3(String userDefinedValue3)
    {
        this.userDefinedValue3 = userDefinedValue3;
    }

    public String getUserDefinedValue4()
    {
        return userDefinedValue4;
    }

    public void setUserDefinedValue4(String userDefinedValue4)
    {
        this.userDefinedValue4 = userDefinedValue4;
    }

    public String getUserDefinedValue5()
    {
        return userDefinedValue5;
    }

    public void setUserDefinedValue5(String userDefinedValue5)
    {
        this.userDefinedValue5 = userDefinedValue5;
    }

    public String getUserDefinedValue6()
    {
        return userDefinedValue6;
    }

    public void setUserDefinedValue6(String userDefinedValue6)
    {
        this.userDefinedValue6 = userDefinedValue6;
    }

    public String getUserDefinedValue7()
    {
        return userDefinedValue7;
    }

    public void setUserDefinedValue7(String userDefinedValue7)
    {
        this.userDefinedValue7 = userDefinedValue7;
    }

    public String getUserDefinedValue8()
    {
        return userDefinedValue8;
    }

    public void setUserDefinedValue8(String userDefinedValue8)
    {
        this.userDefinedValue8 = userDefinedValue8;
    }

    public String getUserDefinedValue9()
    {
        return userDefinedValue9;
    }

    public void setUserDefinedValue9(String userDefinedValue9)
    {
        this.userDefinedValue9 = userDefinedValue9;
    }

    public String getUserDefinedValue10()
    {
        return userDefinedValue10;
    }

    public void setUserDefinedValue10(String userDefinedValue10)
    {
        this.userDefinedValue10 = userDefinedValue10;
    }

    /**
     * Returns the stored map itself, not a copy, so changes made through it alter this model.
     */
    public HashMap<String, Integer> getProductUom()
    {
        return productUom;
    }

    /**
     * Keeps the caller's map by reference; null is accepted, and getProductUom then returns null.
     */
    public void setProductUom(HashMap<String, Integer> productUom)
    {
        this.productUom = productUom;
    }

    public String getCatalogNumber()
    {
        return catalogNumber;
    }

    public void setCatalogNumber(String catalogNumber)
    {
        this.catalogNumber = catalogNumber;
    }

    public String getDefaultInventoryUom()
    {
        return defaultInventoryUom;
    }

    public void setDefaultInventoryUom(String defaultInventoryUom)
    {
        this.defaultInventoryUom = defaultInventoryUom;
    }
}
