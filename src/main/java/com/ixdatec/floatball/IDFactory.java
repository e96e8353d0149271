/*
 * Hands out random eight-digit integers that have not been returned before in this process. Every
 * issued id is kept in a static list, and a new value is drawn again until it is not in that list.
 */
package com.ixdatec.floatball;

import java.util.ArrayList;
import java.util.Random;

public class IDFactory
{
    private static Random random = new Random();
    private static  ArrayList<Integer> ids = new ArrayList<>();

    /**随机数Math.abs(random.nextInt()) % (max - min + 1) + min;
     * @param min 最小值
     * @param max 最大值
     * @return 返回min-max之间的随机数
     */
    public static int getRandomNumber(int min,int max){
            // The modulus keeps a non-negative draw inside the range: for min 10000000 and max
            // 99999999 the divisor is 90000000, so the result lies between 10000000 and 99999999.
            return Math.abs(random.nextInt()) % (max - min + 1) + min;
    }

    /**生成一个随机数,如果id中有了则生成新的数直到生成没有的id
     * @return 不重复的数字
     */
    public static int getId(){
        int id = getRandomNumber(10000000,99999999);
            while (true){
                // contains scans the whole list, so each call gets slower as more ids are issued.
                if (ids.contains(id))
                    id = getRandomNumber(10000000,99999999);
                else
                    break;
            }
            ids.add(id);
            return id;
    }
}
