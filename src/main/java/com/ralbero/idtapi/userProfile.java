package com.ralbero.idtapi;

public class userProfile {
    public boolean isMale;
    public int  age;
    public int  height;
    public float weight;

    /**
     * Package-private, so only code in com.ralbero.idtapi can create a profile.
     */
    userProfile(int _age,boolean _isMale, int _height,float _weight  ){
        age = _age;
        isMale = _isMale;
        height = _height;      //身高
        weight = _weight;  //體重
    }
    public String toString(){
        String tmp = "profile: age:"+age + " isMale:"+isMale + " height:"+height+ " weight:"+weight;
        return tmp;
    }

}
