package com.tf.webtop.util;

/**
  Byte-wise cipher built from a comma-separated key. Each part of the key
  describes one segment; every byte is handled by the first segment that
  accepts it, or by the first segment if none does.
 */

public class SegmentCipher {

  private String key;
  private CipherSegment segs[];

  public static String generateKey(){
    return new SegmentKeyGenerator().generate();
  }

  public SegmentCipher (String key){
    this.key = key;

    //one segment for each comma-separated part of the key.
    String keys[] = key.split(",");

    this.segs = new CipherSegment[keys.length];

    for (int i = 0; i < keys.length; i++){
      segs[i] = new CipherSegment(keys[i]);
    }
  }

  public String getKey(){
    return this.key;
  }

  public String encrypt (String s){
    return encrypt(s, 1);
  }
  /**
    <p>
    Encrypt a string.
    @param s The string to encrypt
    @param k The seed to use for the algorithms.
    @return once encrypted the string is returned.
    */
  public String encrypt(String s, int k){
    return new String (encrypt(s.getBytes(), k));
  }

  /**
    <p>
    Encrypt the given bytes.
    @param b The bytes to encrypt
    @param k The seed to use for the algorithms.
    @return the encrypted bytes.
    */
  public byte [] encrypt(byte [] b, int k){
    byte bs[] = new byte[b.length];
    for (int i = 0; i < b.length; i++){
      bs[i] = segmentFor(b[i]).encrypt(b[i], k);
    }
    return bs;
  }

  public String decrypt (String s){
    return decrypt(s, 1);
  }

  /**
    <p>
    decrypt a string.
    @param s The string to decrypt.
    @param k The seed to use for the algorithms.
    @return The decrypted string.
    */
  public String decrypt(String s, int k){
    return new String (decrypt(s.getBytes(), k));
  }

  /**
    <p>
    decrypt the given bytes.
    @param b The bytes to decrypt
    @param k The seed to use for the algorithms.
    @return the decrypted bytes.
    */
  public byte [] decrypt(byte [] b, int k){
    byte bs[] = new byte[b.length];
    for (int i = 0; i < b.length; i++){
      bs[i] = segmentFor(b[i]).decrypt(b[i], k);
    }
    return bs;
  }

  private CipherSegment segmentFor(byte b){
    for (int i = 0; i < segs.length; i++){
      if (segs[i].accepts(b)){
        return segs[i];
      }
    }
    //fall back to the first segment.
    return segs[0];
  }

  public static void main(String args[]){
    SegmentKeyGenerator o = new SegmentKeyGenerator();
    SegmentCipher se = new SegmentCipher(o.generate());
    System.out.println(se.getKey());

    String item[] = {
                    "TFW330-FR0000139249",
                    "TFW330-JR0000219249",
                    "TFW330-PR0000309240",
                    "TFW330-XR0000409240",
                    "TFW330-HR0000559245",
                    "TFW330-TR0000609240",
                    "TFW330-HR0000799243",
                    "TFW330-XR0000889242",
                    "TFW330-PR0000939248",
                    "TFW330-NR0001029246"
                   };
    for(int i = 0 ; i < item.length ; i++){
      int k = (int)(Math.random()*10000+1);
      byte bs[] = item[i].getBytes();
      bs = se.encrypt(bs, k);

      String key;
      if(k < 10){
        key = "000"+k;
      }else if(k < 100){
        key = "00"+k;
      }else if(k < 1000){
        key = "0"+k;
      }else{
        key = ""+k;
      }
      System.out.println(new String(bs)+"-"+new String(se.encrypt(key.getBytes(), 1)));

    }
  }
}
