/*
 * Finds every multiset of the given numbers whose values add up to a target sum, with repeats
 * allowed, and turns each one into a string of the characters that belong to those numbers.
 * findCombinations sorts the numbers and runs the recursive search, which splits into two branches
 * that mergePairs joins. If no multiset is found, it widens the target step by step. It then maps
 * each number back to its position in the unsorted list to pick a char from spaces.
 */
package app.ads;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CombinationFinder {
    // Collects every combination of choices that adds up to sum; the first component counts the combinations found.
    private final Pair search(List used, List current, int sum, List choices) {
        Pair pair;
        Iterable usedItems;
        if (!choices.isEmpty() && sum >= 0) {
            if (sum == 0) {
                Collection combination = (Collection) CollectionsKt.listOf(current);
                usedItems = (Iterable) used;
                pair = new Pair(1, CollectionsKt.plus(combination, usedItems));
            } else {
                pair = this.mergePairs(this.search(used, current, sum, CollectionsKt.drop(choices, 1)), this.search(used,
                        CollectionsKt.plus((Collection) CollectionsKt.listOf(choices.get(0)), (Iterable) current),
                        sum - ((Number) choices.get(0)).intValue(),
                        choices));
            }
        } else {
            pair = new Pair(0, used);
        }

        return pair;
    }

    public final List findCombinations(int sum, List numbers, char[] spaces) {
        Intrinsics.checkNotNullParameter(numbers, "numbers");
        Intrinsics.checkNotNullParameter(spaces, "spaces");
        List used = (List) CollectionsKt.emptyList();
        List comb = (List) CollectionsKt.emptyList();
        int i = 0;
        List combinations = (List) this.search(used, comb, sum, CollectionsKt.sorted(numbers)).getSecond();
        int inc = 1;
        int ii = 1;
        Pair pair;

        // Without an exact match, nearby sums are tried alternately above and below the target.
        if(combinations.isEmpty()) {
            // The targets tried run sum+1, sum-1, sum+2, sum-2 and so on, because ii flips sign
            // each pass and inc grows after each downward try; for sum 3 the targets are 4, 2, 5,
            // 1.
            while(combinations.isEmpty() && i > -1) {
                i = sum + ii * inc;
                ii = -ii;
                pair = (Pair) this.search(CollectionsKt.emptyList(), CollectionsKt.emptyList(), i, CollectionsKt.sorted(numbers));
                combinations = (List) pair.getSecond();
                if(ii > 0) {
                    inc++;
                }
            }

            // For a non-negative sum and non-empty numbers, the downward tries reach 0, where
            // search yields one empty combination, so -1 is reached only when numbers is empty.
            if(i == -1) {
                FirebaseCrashlytics.getInstance().recordException(new Throwable("NO COMBINATION WAS FOUND!"));
            }
        }

        List newComb = new ArrayList();

        for(int k = 0, size = combinations.size(); k < size; ++k) {
            Iterable combination = (Iterable) combinations.get(k);
            String alphas = "";

            for(Iterator iterator = combination.iterator(); iterator.hasNext(); ) {
                Number number = (Number) iterator.next();
                // indexOf searches the unsorted numbers, so a repeated value always maps to its
                // first position; spaces must be at least as long as numbers.
                int index = numbers.indexOf(number.intValue());
                if(index != -1) {
                    alphas = alphas + spaces[index];
                }
            }

            newComb.add(alphas);
        }

        return newComb;
    }

    private final Pair mergePairs(Pair p1, Pair p2) {
        return new Pair(((Number) p1.getFirst()).intValue() + ((Number) p2.getFirst()).intValue(), CollectionsKt.plus((Collection) p1.getSecond(), (Iterable) p2.getSecond()));
    }
}
